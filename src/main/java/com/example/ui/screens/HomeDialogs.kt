/*
 * Holds small dialog pieces shared by Home: a section label, a bottom sheet of labelled actions,
 * and a dialog for entering a name. Each piece is driven entirely by its parameters and callbacks,
 * so the caller owns whether it is showing.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Section label in the primary colour, titleSmall, with 16dp horizontal and 8dp vertical padding.
 */
@Composable
internal fun SectionTitle(text: String) =
    Text(text, Modifier.padding(16.dp, 8.dp), MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)

/** A bottom sheet of [options]; choosing one closes the sheet and runs it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OptionsSheet(title: String, onDismiss: () -> Unit, vararg options: Pair<String, () -> Unit>) {
    // Swiping or tapping outside calls onDismiss, the same callback a choice uses.
    ModalBottomSheet(onDismiss) {
        Text(title, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
        // onDismiss runs before the action, so an action that opens another dialog sets its state
        // after this sheet's state is cleared.
        options.forEach { (label, action) -> ListItem({ Text(label) }, Modifier.clickable { onDismiss(); action() }) }
    }
}

/** A dialog asking for a name, starting at [initial]; [extra] goes above the field. */
@Composable
internal fun NameDialog(title: String, initial: String, confirm: String, onDismiss: () -> Unit, extra: @Composable () -> Unit = {}, onConfirm: (String) -> Unit) {
    // Not keyed on initial, so the field keeps what the user typed and later changes to initial
    // are ignored while the dialog stays shown.
    var name by remember { mutableStateOf(initial) }
    // Confirming passes the current text and does not close the dialog; the caller closes it when
    // its work succeeds.
    AlertDialog(
        onDismiss,
        confirmButton = { TextButton({ onConfirm(name) }) { Text(confirm) } },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column {
                // Callers can place extra content, such as existing folder buttons, above the text
                // field.
                extra()
                TextField(name, { name = it }, singleLine = true, placeholder = { Text("Name") })
            }
        }
    )
}
