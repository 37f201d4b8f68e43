/*
 * Remembers a long-press callback that enters multi-select mode with the pressed track as its
 * first selection.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.AudioTrack

@Composable
fun rememberTrackLongPressAction(
    track: AudioTrack,
    selectedTracks: SnapshotStateList<AudioTrack>,
    isMultiSelectMode: MutableState<Boolean>
) = remember(track, isMultiSelectMode.value) {
    {
        // A long press while already selecting changes nothing. Because the mode value is a
        // remember key, the lambda is rebuilt whenever the mode flips.
        if (!isMultiSelectMode.value) {
            isMultiSelectMode.value = true
            selectedTracks.add(track)
        }
    }
}
