package com.example.sync

// PLACEHOLDER (skeleton): the sync issue writes this for real.
internal object AutoDiscoveryCallbacks {
    fun addDiscovered(discoveredMap: MutableMap<String, DiscoveredParty>, manager: BluetoothSyncManager, party: DiscoveredParty) {
        discoveredMap.putIfAbsent(party.hostIp, party)
    }
}
