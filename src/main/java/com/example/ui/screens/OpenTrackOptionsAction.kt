/*
 * Remembers a callback that stores the given track in the shared options state, where any reader
 * of that state sees which track was picked. It is keyed on both the track and the state holder.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.model.AudioTrack

@Composable
fun rememberOpenTrackOptionsAction(
    track: AudioTrack,
    selectedTrackForOptions: MutableState<AudioTrack?>
) = remember(track, selectedTrackForOptions) {
    { selectedTrackForOptions.value = track }
}
