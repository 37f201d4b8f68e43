/*
 * Renders one track cell of a folder's lazy grid as a rounded, bordered surface whose tint and
 * border show whether the track is selected or playing. A long press goes to
 * ToggleTrackSelectionAction and a tap to PlayOrToggleTrackAction. Both share the selectedTracks
 * list, the multi-select flag and the local track list with the TrackRowContent drawn inside. The
 * class holds these shared states and callbacks, and the grid calls it with each index.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.example.model.AudioTrack
import com.example.playback.PlaybackState

@OptIn(ExperimentalFoundationApi::class)
class FolderDetailItemContent(
    private val items: List<AudioTrack>,
    private val currentTrack: AudioTrack?,
    private val selectedTracks: SnapshotStateList<AudioTrack>,
    private val haptic: HapticFeedback,
    private val onPlayTrack: (AudioTrack, List<AudioTrack>) -> Unit,
    private val localTracks: MutableState<List<AudioTrack>>,
    private val isMultiSelectMode: MutableState<Boolean>,
    private val playbackState: PlaybackState,
    private val onReorder: (List<AudioTrack>) -> Unit,
    private val onRemoveTrack: (AudioTrack) -> Unit
) {
    /**
     * Draws the cell for items[index], so index must lie within items.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val track = items[index]
        // Tracks are matched by uri rather than identity, so an equal-uri copy of the current or a
        // selected track still highlights this cell.
        val isPlaying = currentTrack?.uri == track.uri
        val isSelected = selectedTracks.any { it.uri == track.uri }

        // The click handlers are remembered and rebuilt only when their listed keys change, such
        // as a different track or a flipped isSelected; the test tag uses the track id.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .combinedClickable(
                    onLongClick = remember(haptic, track, isSelected) { ToggleTrackSelectionAction(haptic, selectedTracks, track, isSelected, isMultiSelectMode) },
                    onClick = remember(isSelected, track, onPlayTrack, localTracks) { PlayOrToggleTrackAction(isSelected, selectedTracks, track, onPlayTrack, isMultiSelectMode, localTracks) }
                )
                .testTag("folder_track_${track.id}"),
            shape = RoundedCornerShape(16.dp),
            color = when {
                // Selection outranks playback, so a track that is both selected and playing gets
                // the 0.8 alpha tint, not 0.45.
                isSelected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.8f)
                isPlaying -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
                else -> MaterialTheme.colorScheme.surface
            },
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = BorderStroke(
                width = if (isSelected) 1.5.dp else 1.dp,
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline.copy(alpha = 0.15f)
            )
        ) {
            // TrackRowContent is built and invoked at once; onRemoveTrack is wrapped so the row
            // removes this cell's track without being handed it.
            TrackRowContent(
                isCurrent = isPlaying,
                track = track,
                isSelected = isSelected,
                playbackState = playbackState,
                index = index,
                localTracksState = localTracks,
                onReorder = onReorder,
                onRemoveTrack = { onRemoveTrack(track) },
                isMultiSelectModeState = isMultiSelectMode,
                selectedTracks = selectedTracks
            )()
        }
    }
}
