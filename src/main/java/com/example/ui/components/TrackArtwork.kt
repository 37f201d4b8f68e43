/*
 * Draws the artwork tile for one track, and the tile's look switches on isPlaying. While the track
 * plays, the background is primary and the icon is an equaliser with a spoken description.
 * Otherwise the tile uses primaryContainer and a music note with no description. The caller's
 * modifier sets the tile's size, and iconSize sets only the icon.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.example.model.AudioTrack

/** A track's artwork: a tile with a note, or an equaliser while the track plays. */
@Composable
fun TrackArtwork(track: AudioTrack, modifier: Modifier, isPlaying: Boolean, shape: Shape, iconSize: Dp) {
    // Shape is applied through background, so the caller's modifier must not clip or it will
    // override the rounded corners. Home passes a 48dp modifier with 8dp corners.
    Box(
        modifier.background(
            if (isPlaying) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
            shape
        ),
        contentAlignment = Alignment.Center
    ) {
        // The description is null when not playing, so screen readers skip the note as decoration.
        // The tint always pairs with the background: onPrimary on primary, and onPrimaryContainer
        // on primaryContainer.
        Icon(
            if (isPlaying) Icons.Filled.Equalizer else Icons.Filled.MusicNote,
            contentDescription = if (isPlaying) "Playing ${track.displayTitle}" else null,
            modifier = Modifier.size(iconSize),
            tint = if (isPlaying) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
