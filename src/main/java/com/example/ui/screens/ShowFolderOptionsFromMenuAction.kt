/*
 * Stores the folder's name paired with true in the options state. Being keyed on the state holder
 * as well, a new holder rebuilds the callback.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.model.UserFolder

@Composable
fun rememberShowFolderOptionsFromMenuAction(
    folder: UserFolder,
    selectedFolderForOptions: MutableState<Pair<String, Boolean>?>
) = remember(folder, selectedFolderForOptions) {
    {
        selectedFolderForOptions.value = folder.name to true
    }
}
