/*
 * Holds the mini player's icons as object-level lambdas, so each is built once and reused by every
 * mini player bar instead of being recreated on each composition. playPauseIcon is an
 * AnimatedContentScope extension that takes the playing flag, so it can be passed directly as
 * AnimatedContent's content. The other two take no arguments. All sizes and tints come from fixed
 * dp values and the theme, so nothing depends on the caller.
 */
package com.example.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, non-capturing composable content of the mini player bar.
internal object MiniPlayerBarSingletons {
  // Play/pause icon shown inside AnimatedContent, keyed by the playing state.
  internal val playPauseIcon: @Composable AnimatedContentScope.(Boolean) -> Unit =
          @Composable fun AnimatedContentScope.(isPlaying: Boolean) {
            // The flag picks both the glyph and its content description: true gives Pause with
            // "Pause", and false gives PlayArrow with "Play", so the two always match.
            Icon(
              imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
              contentDescription = if (isPlaying) "Pause" else "Play",
              modifier = Modifier.size(24.dp),
              tint = MaterialTheme.colorScheme.onPrimary
            )
          }

  internal val nextIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.SkipNext,
      contentDescription = "Next track",
      modifier = Modifier.size(24.dp),
      tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
  }

  /**
   * The Box fills whatever size its slot provides and centers the 20 dp icon, so the tappable area
   * can be larger than the glyph.
   */
  internal val dismissIcon: @Composable () -> Unit = {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Dismiss and remove mini player",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
      )
    }
  }
}
