package com.example.ui.components

import androidx.compose.runtime.Composable
import com.example.playback.AudioPlayerManager

// PLACEHOLDER (skeleton): the playback issue writes this for real.
@Composable
fun MiniPlayerBar(playerManager: AudioPlayerManager, onOpenNowPlaying: () -> Unit) {
}
