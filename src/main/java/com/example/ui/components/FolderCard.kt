/*
 * Draws one folder as a card row; the card takes tap and long press, and two trailing icon buttons
 * take play and options.
 */
package com.example.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A folder's card: its name and track count, with play and options buttons. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FolderItemCard(name: String, trackCount: Int, onClick: () -> Unit, onLongClick: () -> Unit, onPlay: () -> Unit, onOptions: () -> Unit) {
    // combinedClickable splits a tap on the whole card (onClick) from a long press (onLongClick).
    Card(Modifier.fillMaxWidth().padding(12.dp, 4.dp).combinedClickable(onLongClick = onLongClick, onClick = onClick)) {
        Row(Modifier.padding(12.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Null description: the icon is decorative and the folder name beside it is the label.
            Icon(Icons.Filled.Folder, null, tint = MaterialTheme.colorScheme.primary)
            // weight(1f) takes the spare width so the two buttons stay at the end of the row.
            Column(Modifier.weight(1f).padding(12.dp, 8.dp)) {
                Text(name, fontWeight = FontWeight.Bold)
                // Singular only for exactly one: 1 gives "1 track", 0 gives "0 tracks", 12 gives
                // "12 tracks".
                Text(if (trackCount == 1) "1 track" else "$trackCount tracks", style = MaterialTheme.typography.bodySmall)
            }
            // The buttons have their own click handlers, separate from the card's onClick.
            IconButton(onPlay) { FolderItemCardSingletons.playIcon() }
            IconButton(onOptions) { FolderItemCardSingletons.optionsIcon() }
        }
    }
}
