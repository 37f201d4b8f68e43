/*
 * Remembers a click callback that opens the given folder's detail, rebuilt only when the folder
 * changes.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.model.UserFolder

@Composable
fun rememberOpenFolderDetailAction(
    folder: UserFolder,
    onOpenFolderDetail: (UserFolder) -> Unit
) = remember(folder) { { onOpenFolderDetail(folder) } }
