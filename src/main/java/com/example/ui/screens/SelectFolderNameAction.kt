/*
 * Remembers a callback that records a folder name in the shared options state, paired with false.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun rememberSelectFolderNameAction(
    folderName: String,
    selectedFolderForOptions: MutableState<Pair<String, Boolean>?>
) = remember(folderName) {
    {
        // The false flag sets this name-only selection apart from the folder-object actions, which
        // store true.
        selectedFolderForOptions.value = folderName to false
    }
}
