/*
 * Remembers a callback that wraps a name and a track list in a new UserFolder and opens its
 * detail. It is rebuilt when either input changes.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.model.AudioTrack
import com.example.model.UserFolder

@Composable
fun openSyntheticFolderAction(folderName: String, folderTracks: List<AudioTrack>, onOpenFolderDetail: (UserFolder) -> Unit) = remember(folderName, folderTracks) {
    {
        // The folder is built at click time, so its timestamp is taken when the callback runs, not
        // at composition.
        onOpenFolderDetail(UserFolder(
            -1L,
            folderName,
            System.currentTimeMillis(),
            folderTracks
        ))
    }
}
