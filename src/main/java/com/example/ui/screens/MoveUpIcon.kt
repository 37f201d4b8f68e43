/*
 * Draws the up arrow for a track row, tinted primary when the row can move up and faded otherwise.
 * Only the index is needed because the top bound is fixed at 0.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MoveUpIcon(
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = "Move up",
            modifier = Modifier.size(18.dp),
            tint = if (index > 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
        )
    }
}
