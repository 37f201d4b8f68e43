/*
 * Handles a long press on a track row with haptic feedback. If multi-select mode is off, it turns
 * the mode on with this track as the only selection; otherwise it toggles this track the same way
 * a tap does.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.example.model.AudioTrack

internal class ToggleTrackSelectionAction(
    private val haptic: HapticFeedback,
    private val selectedTracks: SnapshotStateList<AudioTrack>,
    private val track: AudioTrack,
    private val isSelected: Boolean,
    private val isMultiSelectModeState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        if (!isMultiSelectModeState.value) {
            isMultiSelectModeState.value = true
            // Clearing first discards any earlier selection, so the new session starts with just
            // this track.
            selectedTracks.clear()
            selectedTracks.add(track)
        } else {
            if (isSelected) {
                selectedTracks.removeAll { it.uri == track.uri }
                if (selectedTracks.isEmpty()) isMultiSelectModeState.value = false
            } else {
                selectedTracks.add(track)
            }
        }
    }
}
