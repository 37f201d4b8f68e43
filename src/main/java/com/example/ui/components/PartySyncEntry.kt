/*
 * Drawer section that drives BluetoothSyncManager from its StateFlows. One item toggles hosting
 * and the joined listeners are listed beneath it. Then comes either a Leave item, or discovery
 * with a join item per found party.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.sync.BluetoothSyncManager
import kotlinx.coroutines.launch

/**
 * The drawer's party entry: host or stop (with the joined listeners), find parties and join one,
 * leave. It scrolls within what the drawer's items leave free.
 */
@Composable
fun PartySyncEntry(syncManager: BluetoothSyncManager) {
    val scope = rememberCoroutineScope()
    val hosting by syncManager.hosting.collectAsState()
    val listeners by syncManager.listeners.collectAsState()
    val parties by syncManager.parties.collectAsState()
    val joined by syncManager.joined.collectAsState()
    // Scrolls on its own so a long list of listeners or parties stays reachable.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        HorizontalDivider()
        // Label and action both follow hosting; the suspend calls run in the composition's
        // coroutine scope and their results are ignored here.
        NavigationDrawerItem(label = { Text(if (hosting) "Stop party" else "Host a party") }, selected = false,
            onClick = { scope.launch { if (hosting) syncManager.stopParty() else syncManager.startHosting() } })
        // Names of connected listeners while hosting; stopParty empties this list.
        listeners.forEach { Text(it.name, Modifier.padding(start = 28.dp, bottom = 8.dp)) }
        // While joined only Leave is offered; discovery and the party list return once leave
        // clears joined.
        if (joined != null) {
            NavigationDrawerItem(label = { Text("Leave") }, selected = false, onClick = { scope.launch { syncManager.leave() } })
        } else {
            // Each click restarts discovery and clears the list shown below.
            NavigationDrawerItem(label = { Text("Find parties") }, selected = false, onClick = syncManager::startAutoDiscovery)
            // A failed join returns false and changes nothing here, so the party stays listed.
            parties.forEach { party ->
                NavigationDrawerItem(label = { Text(party.name) }, selected = false,
                    onClick = { scope.launch { syncManager.joinParty(party) } }, modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
