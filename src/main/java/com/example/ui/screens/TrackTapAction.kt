/*
 * Remembers a tap callback for a track row. In multi-select mode a tap toggles the track's
 * selection. Otherwise it opens now-playing for the current track, or plays the tapped track with
 * the filtered list as its queue.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.AudioTrack
import com.example.playback.AudioPlayerManager

@Composable
fun rememberTrackTapAction(
    track: AudioTrack,
    isCurrent: Boolean,
    playerManager: AudioPlayerManager,
    filteredTracks: List<AudioTrack>,
    selectedTracks: SnapshotStateList<AudioTrack>,
    isMultiSelectMode: MutableState<Boolean>,
    isSelected: Boolean,
    onOpenNowPlaying: () -> Unit
) = remember(track, isCurrent, filteredTracks, isMultiSelectMode.value, isSelected, onOpenNowPlaying) {
    {
        if (isMultiSelectMode.value) {
            // isSelected is the value read at composition, so the toggle follows what the row last
            // showed.
            if (isSelected) {
                // Removal is by uri, so every entry sharing that uri is dropped.
                selectedTracks.removeAll(sameTrackUriPredicate(track))
                // Deselecting the last track leaves multi-select mode.
                if (selectedTracks.isEmpty()) {
                    isMultiSelectMode.value = false
                }
            } else {
                // Unlike the checkbox handler, no uri check is made before adding.
                selectedTracks.add(track)
            }
        } else {
            if (isCurrent) {
                onOpenNowPlaying()
            } else {
                // playerManager is not a remember key, so the first manager passed stays captured.
                playerManager.playTrack(track, filteredTracks)
            }
        }
    }
}
