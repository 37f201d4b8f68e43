/*
 * Remembers a callback that plays a folder from its first track, passing the folder's whole track
 * list as the queue.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.model.UserFolder
import com.example.playback.AudioPlayerManager

@Composable
fun rememberPlayFolderAction(
    folder: UserFolder,
    playerManager: AudioPlayerManager
) = remember(folder) {
    {
        // An empty folder does nothing, because first() throws on an empty list.
        if (folder.tracks.isNotEmpty()) playerManager.playTrack(folder.tracks.first(), folder.tracks)
    }
}
