/*
 * Sends a JSON ping by UDP to every broadcast address, then listens on the same socket for up to
 * 12 seconds for beacon or probe-ok replies. Each reply from another host becomes a
 * DiscoveredParty passed to AutoDiscoveryCallbacks.addDiscovered. Listening stops early when the
 * scope is cancelled or the manager reports a sync connection. Each receive timeout sends a fresh
 * round of pings.
 */
package com.example.sync

import com.example.util.NetworkUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.json.JSONObject

internal class AutoDiscoveryBroadcastListener(
    private val manager: BluetoothSyncManager,
    private val discoveredMap: MutableMap<String, DiscoveredParty>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var broadcastSocket: DatagramSocket? = null
        try {
            broadcastSocket = DatagramSocket()
            broadcastSocket.broadcast = true
            // The 1200 ms timeout keeps receive from blocking forever, so the loop rechecks
            // cancellation, connection and the deadline, and the timeout handler pings again.
            broadcastSocket.soTimeout = 1200

            val pingBcast = JSONObject().apply { put("action", "TUNY_PING") }.toString().toByteArray()
            for (bcastAddr in NetworkUtils.getBroadcastAddresses(manager.context)) {
                try {
                    val pkt = DatagramPacket(pingBcast, pingBcast.size, InetAddress.getByName(bcastAddr), UDP_PORT)
                    // A bad or unreachable address is skipped so the remaining addresses still get
                    // pinged.
                    broadcastSocket.send(pkt)
                } catch (e: Exception) { }
            }

            // Replies longer than 2048 bytes are cut off and then fail to parse.
            val buf = ByteArray(2048)
            val packet = DatagramPacket(buf, buf.size)
            val startTime = System.currentTimeMillis()

            while (scope.isActive && !manager.isSyncConnected() && System.currentTimeMillis() - startTime < 12000L) {
                try {
                    broadcastSocket.receive(packet)
                    val msgStr = String(packet.data, 0, packet.length)
                    val json = JSONObject(msgStr)
                    val action = json.optString("action")
                    if (action == "TUNY_BEACON" || action == "TUNY_PROBE_OK") {
                        // A missing or blank "ip" field falls back to the sender's address; if
                        // that is null too, the reply is dropped below.
                        val ip = json.optString("ip").ifBlank { packet.address.hostAddress ?: "" }
                        val name = json.optString("name", "Host's Party")
                        val port = json.optInt("port", TCP_PORT)
                        val hPort = json.optInt("httpPort", 8892)
                        val sessId = json.optString("session", "default")
                        val token = json.optString("token", "default")
                        // Replies naming this device's own IP are ignored so it never lists
                        // itself.
                        if (ip.isNotBlank() && ip != NetworkUtils.getLocalIpAddress(manager.context)) {
                            // Marks the host as a gateway when its IP equals either the fixed
                            // hotspot gateway or the current network gateway.
                            val isGw = ip == NetworkUtils.hotspotGatewayIp || ip == NetworkUtils.getGatewayIpAddress(manager.context)
                            AutoDiscoveryCallbacks.addDiscovered(
                                discoveredMap,
                                manager,
                                DiscoveredParty(name, ip, port, hPort, sessId, token, isGw)
                            )
                        }
                    }
                } catch (e: SocketTimeoutException) {
                    // Ping the broadcast addresses again after each receive timeout
                    for (bcastAddr in NetworkUtils.getBroadcastAddresses(manager.context)) {
                        try {
                            val pkt = DatagramPacket(pingBcast, pingBcast.size, InetAddress.getByName(bcastAddr), UDP_PORT)
                            broadcastSocket.send(pkt)
                        } catch (_: Exception) { }
                    }
                } catch (e: Exception) { }
            }
        } catch (e: Exception) {
        } finally {
            try {
                // Runs on every exit path, so the socket is released even after an error or
                // cancellation.
                broadcastSocket?.close()
            } catch (_: Exception) { }
        }
    }
}
