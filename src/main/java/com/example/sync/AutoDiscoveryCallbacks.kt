package com.example.sync

/** Where both discovery paths report the parties they find. */
internal object AutoDiscoveryCallbacks {
    /** Adds [party] unless its host ip is already known, and publishes the list. */
    fun addDiscovered(discoveredMap: MutableMap<String, DiscoveredParty>, manager: BluetoothSyncManager, party: DiscoveredParty) {
        synchronized(discoveredMap) {
            if (discoveredMap.putIfAbsent(party.hostIp, party) == null) manager.foundParties.value = discoveredMap.values.toList()
        }
    }
}
