/*
 * Handles a tap on a track row. In multi-select mode it flips this track's selection; otherwise it
 * calls onPlayTrack with the track and the current local list.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.AudioTrack

internal class PlayOrToggleTrackAction(
    private val isSelected: Boolean,
    private val selectedTracks: SnapshotStateList<AudioTrack>,
    private val track: AudioTrack,
    private val onPlayTrack: (AudioTrack, List<AudioTrack>) -> Unit,
    private val isMultiSelectModeState: MutableState<Boolean>,
    private val localTracksState: MutableState<List<AudioTrack>>,
) : () -> Unit {
    override fun invoke() {
        if (isMultiSelectModeState.value) {
            // isSelected is the value captured when this action was built, not a lookup in
            // selectedTracks at tap time.
            if (isSelected) {
                selectedTracks.removeAll { it.uri == track.uri }
                // Deselecting the only selected track ends multi-select mode.
                if (selectedTracks.isEmpty()) isMultiSelectModeState.value = false
            } else {
                selectedTracks.add(track)
            }
        } else {
            onPlayTrack(track, localTracksState.value)
        }
    }
}
