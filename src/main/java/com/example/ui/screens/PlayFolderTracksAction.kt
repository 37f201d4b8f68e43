/*
 * Remembers a callback that plays a bare track list from its first entry, with the whole list as
 * the queue.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.model.AudioTrack
import com.example.playback.AudioPlayerManager

@Composable
fun rememberPlayFolderTracksAction(
    folderTracks: List<AudioTrack>,
    playerManager: AudioPlayerManager
) = remember(folderTracks) {
    {
        // The emptiness check guards first(), which throws on an empty list, so nothing plays
        // then.
        if (folderTracks.isNotEmpty()) playerManager.playTrack(folderTracks.first(), folderTracks)
    }
}
