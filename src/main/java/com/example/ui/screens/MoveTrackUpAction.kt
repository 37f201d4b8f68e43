/*
 * Swaps the track at index with the one above it, stores a new list in the shared state, then
 * hands that list to onReorder.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.AudioTrack

internal class MoveTrackUpAction(
    private val index: Int,
    private val onReorder: (List<AudioTrack>) -> Unit,
    private val localTracksState: MutableState<List<AudioTrack>>,
) : () -> Unit {
    override fun invoke() {
        // Index 0 is the top row, so it is left unchanged and onReorder is not called.
        if (index > 0) {
            val updated = localTracksState.value.toMutableList()
            val temp = updated[index]
            updated[index] = updated[index - 1]
            updated[index - 1] = temp
            localTracksState.value = updated
            onReorder(updated)
        }
    }
}
