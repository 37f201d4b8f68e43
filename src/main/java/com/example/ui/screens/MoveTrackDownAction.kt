/*
 * Swaps the track at index with the one below it, writes the new list into the shared state and
 * passes that same list to onReorder.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.AudioTrack

internal class MoveTrackDownAction(
    private val index: Int,
    private val onReorder: (List<AudioTrack>) -> Unit,
    private val localTracksState: MutableState<List<AudioTrack>>,
) : () -> Unit {
    override fun invoke() {
        // Guards the last row: with 4 tracks, index 3 does nothing, so index + 1 stays in range.
        if (index < localTracksState.value.size - 1) {
            val updated = localTracksState.value.toMutableList()
            val temp = updated[index]
            updated[index] = updated[index + 1]
            updated[index + 1] = temp
            localTracksState.value = updated
            onReorder(updated)
        }
    }
}
