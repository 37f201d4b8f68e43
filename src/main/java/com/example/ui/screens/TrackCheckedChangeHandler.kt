/*
 * Remembers a checkbox handler that adds or removes a track from the multi-select list by uri, and
 * leaves multi-select mode once nothing is selected.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.AudioTrack

@Composable
fun rememberTrackCheckedChangeHandler(
    track: AudioTrack,
    selectedTracks: SnapshotStateList<AudioTrack>,
    isMultiSelectMode: MutableState<Boolean>
) = remember(track, selectedTracks, isMultiSelectMode) {
    { checked: Boolean ->
        if (checked) {
            // Checking twice is harmless, since a track whose uri is already listed is not added
            // again.
            if (selectedTracks.none { it.uri == track.uri }) selectedTracks.add(track)
        } else {
            selectedTracks.removeAll(trackUriMatchPredicate(track))
            // For example, unchecking the only selected track leaves size 0 and switches
            // multi-select off.
            if (selectedTracks.isEmpty()) isMultiSelectMode.value = false
        }
    }
}
