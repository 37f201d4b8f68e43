package com.example.ui.components

import androidx.compose.runtime.Composable
import com.example.sync.BluetoothSyncManager

// PLACEHOLDER (skeleton): the sync issue writes this for real.
@Composable
fun PartySyncEntry(syncManager: BluetoothSyncManager) {
}
