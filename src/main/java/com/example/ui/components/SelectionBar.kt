/*
 * Draws the multi-select bar: the count fills the spare width, then the caller's actions in the
 * same row, then Done.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The bar shown in multi-select: how many are selected, the screen's [actions], and Done. */
@Composable
fun FancySelectionBottomBar(selectedCount: Int, onDone: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    Surface(color = MaterialTheme.colorScheme.surfaceVariant, tonalElevation = 3.dp) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) pushes the actions and Done to the end of the row.
            Text("$selectedCount selected", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            // Called inside the Row, so the actions can use RowScope modifiers such as weight.
            actions()
            // Done only calls onDone; clearing the selection is up to the caller.
            TextButton(onClick = onDone) {
                FancySelectionBottomBarSingletons.doneButtonContent()
            }
        }
    }
}
