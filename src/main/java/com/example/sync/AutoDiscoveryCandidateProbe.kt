/*
 * Builds an ordered, duplicate-free set of likely host IPs: the network gateway if it is private
 * or local, the fixed hotspot gateway, then other hotspot candidates. It drops this device's own
 * IP and probes each address in turn with manager.probeCandidateIp. Every hit goes to
 * AutoDiscoveryCallbacks.addDiscovered until cancelled or connected.
 */
package com.example.sync

import com.example.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class AutoDiscoveryCandidateProbe(
    private val manager: BluetoothSyncManager,
    private val discoveredMap: MutableMap<String, DiscoveredParty>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val candidates = LinkedHashSet<String>()
        val gw = NetworkUtils.getGatewayIpAddress(manager.context)
        if (!gw.isNullOrBlank() && NetworkUtils.isPrivateOrLocalIp(gw)) {
            candidates.add(gw)
        }
        candidates.add(NetworkUtils.hotspotGatewayIp)
        candidates.addAll(NetworkUtils.getHotspotCandidateIps(manager.context))
        val localIp = NetworkUtils.getLocalIpAddress(manager.context)
        candidates.remove(localIp)

        for (candidate in candidates) {
            if (!scope.isActive || manager.isSyncConnected()) break
            manager.probeCandidateIp(candidate)?.let { AutoDiscoveryCallbacks.addDiscovered(discoveredMap, manager, it) }
        }
    }
}
