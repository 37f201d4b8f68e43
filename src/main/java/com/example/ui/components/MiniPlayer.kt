/*
 * Shows a compact bar for the player's current track, read from its playback state flow, and sends
 * play/pause, next and stop straight to the player manager.
 */
package com.example.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.playback.AudioPlayerManager

/** The current track under Home, with play/pause, next and dismiss; a tap opens Now Playing. */
@Composable
fun MiniPlayerBar(playerManager: AudioPlayerManager, onOpenNowPlaying: () -> Unit) {
    // Recomposes whenever the player publishes a new state.
    val state by playerManager.playbackState.collectAsState()
    // Without a current track the composable returns early and draws nothing.
    val track = state.currentTrack ?: return
    // A Surface with an onClick makes the whole bar a tap target for Now Playing, while the
    // buttons take their own taps.
    Surface(onOpenNowPlaying, Modifier.fillMaxWidth(), tonalElevation = 3.dp) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // 40 dp artwork with 8 dp corners, given the playing flag along with the track.
            TrackArtwork(track, Modifier.size(40.dp), state.isPlaying, RoundedCornerShape(8.dp), 20.dp)
            Spacer(Modifier.width(12.dp))
            Text(
                track.displayTitle, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall
            )
            FilledIconButton(playerManager::togglePlayPause) {
                // AnimatedContent animates the swap between the two icons whenever isPlaying
                // flips.
                AnimatedContent(state.isPlaying, label = "playPause") {
                    MiniPlayerBarSingletons.playPauseIcon(this, it)
                }
            }
            IconButton({ playerManager.next() }) { MiniPlayerBarSingletons.nextIcon() }
            // Dismiss calls stop on the player manager.
            IconButton(playerManager::stop) { MiniPlayerBarSingletons.dismissIcon() }
        }
    }
}
