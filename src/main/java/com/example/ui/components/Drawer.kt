/*
 * Builds the drawer sheet: a coloured header, one item per main screen with the current one marked
 * selected, and the party controls at the bottom.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.example.sync.BluetoothSyncManager
import com.example.ui.Screen
import com.example.ui.closeDrawer
import kotlinx.coroutines.launch

/** The drawer: its header, the five screens, and the party entry under them. */
@Composable
fun NavigationDrawerContent(
    drawerState: DrawerState,
    current: Screen,
    syncManager: BluetoothSyncManager,
    onNavigate: (Screen) -> Unit
) {
    val scope = rememberCoroutineScope()
    ModalDrawerSheet {
        // The primaryContainer background matches the onPrimaryContainer text used by the header.
        Box(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer)) {
            NavigationDrawerContentSingletons.header()
        }
        // The pairs fix the item order; Splash and folder detail have no entry. A click starts
        // closing the drawer in a coroutine and navigates at once, without waiting for the
        // animation.
        listOf(
            "Home" to Screen.HOME, "Now Playing" to Screen.NOW_PLAYING, "Appearance" to Screen.APPEARANCE,
            "Support" to Screen.SUPPORT, "About" to Screen.ABOUT
        ).forEach { (label, screen) ->
            NavigationDrawerItem(label = { Text(label) }, selected = current == screen,
                onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(screen) })
        }
        PartySyncEntry(syncManager)
    }
}
