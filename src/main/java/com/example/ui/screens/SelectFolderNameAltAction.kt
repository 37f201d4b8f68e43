/*
 * Remembers a callback that stores the folder name paired with false in the options state. Only
 * the name is a remember key, so a new state holder is not picked up.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun rememberSelectFolderNameAltAction(
    folderName: String,
    selectedFolderForOptions: MutableState<Pair<String, Boolean>?>
) = remember(folderName) { { selectedFolderForOptions.value = folderName to false } }
