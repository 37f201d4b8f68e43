/*
 * Applies a row checkbox change to the shared selection, matching tracks by uri rather than by
 * object.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.AudioTrack

internal class OnTrackCheckedChange(
    private val selectedTracks: SnapshotStateList<AudioTrack>,
    private val track: AudioTrack,
    private val isMultiSelectModeState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            // The uri check keeps a repeated check from adding the same track twice.
            if (!selectedTracks.any { it.uri == track.uri }) {
                selectedTracks.add(track)
            }
        } else {
            selectedTracks.removeAll { it.uri == track.uri }
            // Unchecking the last selected track turns multi-select mode off.
            if (selectedTracks.isEmpty()) isMultiSelectModeState.value = false
        }
    }
}
