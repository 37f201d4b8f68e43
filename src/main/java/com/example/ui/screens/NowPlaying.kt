/*
 * Shows the player's current track with a seek slider and transport controls, all driven by one
 * playback state flow. Every control calls straight into AudioPlayerManager, and the screen
 * redraws from the next state it emits. When no track is set, only the back button and a
 * placeholder message are shown.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.playback.AudioPlayerManager

/** The current track: title, artist, a position slider that seeks, and the transport buttons. */
@Composable
fun NowPlayingScreen(playerManager: AudioPlayerManager, onBack: () -> Unit) {
    // Every state emission, including position updates, recomposes this screen so the slider keeps
    // moving.
    val state by playerManager.playbackState.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        IconButton(onBack, Modifier.align(Alignment.Start), content = NowPlayingScreenSingletons.backIcon)
        val track = state.currentTrack
        // With no current track, the slider and transport buttons are hidden entirely.
        if (track == null) {
            Text("No track playing")
        } else {
            Text(track.displayTitle, style = MaterialTheme.typography.headlineSmall)
            Text(track.displayArtist, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Seeks on every value change during a drag, not only when the drag ends.
            Slider(
                state.positionMs.toFloat(), { playerManager.seekTo(it.toLong()) },
                valueRange = 0f..state.durationMs.coerceAtLeast(1).toFloat()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Icons come from shared singleton lambdas, and only the button actions are built
                // here.
                IconButton({ playerManager.previous() }, content = NowPlayingScreenSingletons.previousIcon)
                // Steps back 10,000 ms, the 10 seconds named in the icon's description.
                IconButton({ playerManager.seekBy(-10_000) }, content = NowPlayingScreenSingletons.rewindIcon)
                // The centre button is a larger filled button whose icon and label follow
                // isPlaying.
                FilledIconButton(playerManager::togglePlayPause, Modifier.size(64.dp)) {
                    Icon(
                        if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        if (state.isPlaying) "Pause" else "Play"
                    )
                }
                // Steps forward 10,000 ms, matching the forward icon's description.
                IconButton({ playerManager.seekBy(10_000) }, content = NowPlayingScreenSingletons.forwardIcon)
                IconButton({ playerManager.next() }, content = NowPlayingScreenSingletons.nextIcon)
            }
        }
    }
}
