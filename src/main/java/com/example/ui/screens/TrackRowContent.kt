/*
 * Draws one track row and applies the row's edits to state it shares with the other rows.
 * isMultiSelectModeState decides the layout: a checkbox that edits selectedTracks, or artwork
 * followed by move-up, move-down and remove buttons. Those three buttons build a new list from
 * localTracksState, store it back into that state, and only then call onReorder or onRemoveTrack.
 * The list is read when the button is clicked, but index is the row's position when this object
 * was built, so each row must be rebuilt after every reorder.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.model.AudioTrack
import com.example.playback.PlaybackState
import com.example.ui.components.TrackArtwork

/* One track row: a selection checkbox in multi-select mode, otherwise artwork plus reorder/remove buttons. */
internal class TrackRowContent(
    private val isSelected: Boolean,
    private val track: AudioTrack,
    private val isCurrent: Boolean,
    private val playbackState: PlaybackState?,
    private val index: Int,
    private val localTracksState: MutableState<List<AudioTrack>>,
    private val onReorder: (List<AudioTrack>) -> Unit,
    private val onRemoveTrack: (String) -> Unit,
    private val isMultiSelectModeState: MutableState<Boolean>,
    private val selectedTracks: SnapshotStateList<AudioTrack>
) {

    /**
     * Reads isMultiSelectModeState.value and localTracksState.value while composing, so a change
     * to either redraws the row; isSelected is a fixed field and only changes when a new instance
     * is built.
     */
    @Composable
    operator fun invoke() {
        // The title Column has weight 1f, so it takes whatever width the leading checkbox or
        // artwork and the trailing buttons leave, and long titles are cut with an ellipsis instead
        // of pushing the buttons off the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            content = {
                if (isMultiSelectModeState.value) {
                    // The checked state comes from isSelected, not from selectedTracks, so the box
                    // only shows a toggle once the row is rebuilt with a new isSelected.
                    Checkbox(
                        checked = isSelected,
                        onCheckedChange = { checked: Boolean ->
                            if (checked) {
                                // add appends without checking, so the list can hold the same
                                // track more than once if this handler runs again for an already
                                // selected track.
                                selectedTracks.add(track)
                            } else {
                                // remove takes out only the first element equal to track, by
                                // AudioTrack equality.
                                selectedTracks.remove(track)
                            }
                            if (selectedTracks.isEmpty()) {
                                // Clearing the last selection turns multi-select mode off, so the
                                // row goes back to showing artwork and the reorder and remove
                                // buttons on the next composition.
                                isMultiSelectModeState.value = false
                            }
                        },
                        modifier = Modifier.padding(end = 4.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = MaterialTheme.colorScheme.primary
                        )
                    )
                } else {
                    // isPlaying is true only when this row is the current track and playbackState
                    // is non-null with isPlaying true; a null playbackState counts as not playing.
                    TrackArtwork(
                        track = track,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        isPlaying = (isCurrent && playbackState?.isPlaying == true),
                        shape = RoundedCornerShape(10.dp),
                        iconSize = 18.dp
                    )
                    // The spacer sits only in this branch because the checkbox uses its own 4.dp
                    // end padding instead.
                    Spacer(modifier = Modifier.width(12.dp))
                }
                Column(
                    modifier = Modifier.weight(1f),
                    content = {
                        Text(
                            text = track.displayTitle,
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = "${track.displayArtist} • ${track.formattedDuration}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                )
                if (!isMultiSelectModeState.value) {
                    // Swaps this row with the one above by removing it and inserting one slot
                    // earlier. With [A, B, C] and index 2, removeAt(2) returns C and leaves [A,
                    // B], and add(1, C) gives [A, C, B]. Disabled at index 0, where add(-1, …)
                    // would throw; the tint is also dimmed to alpha 0.3 to show this.
                    IconButton(
                        onClick = {
                            val reordered = localTracksState.value.toMutableList()
                            reordered.add(index - 1, reordered.removeAt(index))
                            localTracksState.value = reordered
                            onReorder(reordered)
                        },
                        enabled = index > 0,
                        modifier = Modifier.size(32.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowUp,
                                contentDescription = "Move up",
                                tint = if (index > 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
                            )
                        }
                    )
                    // Moves this row one slot down. With [A, B, C] and index 0, removeAt(0) leaves
                    // [B, C], and add(1, A) gives [B, A, C]. Disabled on the last row, because
                    // after removeAt, index + 1 would be past the end of the shorter list.
                    IconButton(
                        onClick = {
                            val reordered = localTracksState.value.toMutableList()
                            reordered.add(index + 1, reordered.removeAt(index))
                            localTracksState.value = reordered
                            onReorder(reordered)
                        },
                        enabled = index < localTracksState.value.size - 1,
                        modifier = Modifier.size(32.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = "Move down",
                                tint = if (index < localTracksState.value.size - 1) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
                            )
                        }
                    )
                    // Every track with this id is filtered out of the local list, not just this
                    // position, and then its uri is passed to onRemoveTrack.
                    IconButton(
                        onClick = {
                            localTracksState.value =
                                localTracksState.value.filterNot { it.id == track.id }
                            onRemoveTrack(track.uri.toString())
                        },
                        modifier = Modifier.size(32.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Remove",
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    )
                }
            }
        )
    }
}
