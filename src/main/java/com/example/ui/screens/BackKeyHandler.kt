/*
 * Remembered with no keys, so the keyboard controller, focus manager and callbacks from the first
 * composition stay captured. Only a Back release is handled, and every other event returns false
 * so it keeps propagating.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

// Releasing Back closes the search: hides the keyboard, drops focus and clears the query.
@Composable
fun rememberBackKeyHandler(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    onSearchActiveChange: (Boolean) -> Unit,
    onSearchQueryChange: (String) -> Unit
) = remember {
    { keyEvent: KeyEvent ->
        if (keyEvent.key == Key.Back && keyEvent.type == KeyEventType.KeyUp) {
            keyboardController?.hide()
            // force = true clears focus even if the focused node would otherwise keep it.
            focusManager.clearFocus(force = true)
            onSearchActiveChange(false)
            onSearchQueryChange("")
            // Returning true consumes the release. The matching Back KeyDown falls to the else
            // branch and is not consumed.
            true
        } else false
    }
}
