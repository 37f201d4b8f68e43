/*
 * Immutable snapshot of the player: current track, whether it plays, and position and length in
 * milliseconds.
 */
package com.example.playback

import com.example.model.AudioTrack

data class PlaybackState(
    val currentTrack: AudioTrack? = null,
    val isPlaying: Boolean = false,
    val positionMs: Long = 0,
    val durationMs: Long = 0
)
