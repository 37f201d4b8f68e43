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
        Box(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer)) {
            NavigationDrawerContentSingletons.header()
        }
        NavigationDrawerItem(label = { Text("Home") }, selected = current == Screen.HOME,
            onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(Screen.HOME) })
        NavigationDrawerItem(label = { Text("Now Playing") }, selected = current == Screen.NOW_PLAYING,
            onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(Screen.NOW_PLAYING) })
        NavigationDrawerItem(label = { Text("Appearance") }, selected = current == Screen.APPEARANCE,
            onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(Screen.APPEARANCE) })
        NavigationDrawerItem(label = { Text("Support") }, selected = current == Screen.SUPPORT,
            onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(Screen.SUPPORT) })
        NavigationDrawerItem(label = { Text("About") }, selected = current == Screen.ABOUT,
            onClick = { scope.launch { closeDrawer(drawerState) }; onNavigate(Screen.ABOUT) })
        PartySyncEntry(syncManager)
    }
}
