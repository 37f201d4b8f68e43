/*
 * Remembers a callback that stores the folder's name paired with true in the options state. The
 * name is read from the folder when the callback runs.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.model.UserFolder

@Composable
fun rememberShowFolderOptionsAction(
    folder: UserFolder,
    selectedFolderForOptions: MutableState<Pair<String, Boolean>?>
) = remember(folder) { { selectedFolderForOptions.value = folder.name to true } }
