/*
 * Drops every track with this uri from the local list before passing the uri as a string to
 * onRemoveTrack.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.AudioTrack

internal class RemoveTrackAction(
    private val onRemoveTrack: (String) -> Unit,
    private val track: AudioTrack,
    private val localTracksState: MutableState<List<AudioTrack>>,
) : () -> Unit {
    override fun invoke() {
        localTracksState.value = localTracksState.value.filter { it.uri != track.uri }
        onRemoveTrack(track.uri.toString())
    }
}
