/*
 * Draws the down arrow for one track row and dims it when the row is already last. It uses the
 * same `index < size - 1` bound as MoveTrackDownAction.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.model.AudioTrack

internal class MoveDownIcon(
    private val index: Int,
    private val localTracksState: MutableState<List<AudioTrack>>,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowDownward,
            contentDescription = "Move down",
            modifier = Modifier.size(18.dp),
            tint = if (index < localTracksState.value.size - 1) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
        )
    }
}
