/*
 * Runs a local-network listening party, either as host or as listener. Hosting binds a UDP socket
 * that answers ping and probe datagrams with the session details, and a TCP server whose accepted
 * sockets each wait for a join line carrying the right token. Finding parties runs two discovery
 * coroutines over one shared map, and probeCandidateIp asks a single address directly. Joining
 * sends that token, waits for a welcome, then keeps reading until the host ends the party or the
 * link drops, which calls leave. State reaches the UI through the StateFlows, and all socket work
 * runs on the IO scope.
 */
package com.example.sync

import android.content.Context
import android.os.Build
import com.example.playback.AudioPlayerManager
import com.example.util.NetworkUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The host's TCP listening port; joinParty connects to the port a party advertises, which defaults
 * to this one when a reply omits it.
 */
internal const val TCP_PORT = 8890
/**
 * Probes are always sent to this port, so a host has to bind it to be found by probing.
 */
internal const val UDP_PORT = 8891
/**
 * Milliseconds allowed for connecting and for the join handshake, on both the host and the
 * listener side.
 */
private const val TIMEOUT = 3000

/**
 * The Wi-Fi party: hosts one (UDP 8891 answers pings and probes, TCP 8890 takes listeners), finds
 * others and joins one. Messages are JSON: one a datagram, one a line over TCP.
 */
class BluetoothSyncManager(val context: Context, val playerManager: AudioPlayerManager) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Random per instance and sent in each join as this device's id.
     */
    private val id = UUID.randomUUID().toString()
    /**
     * The device model names the party in discovery replies and the listener in join lines.
     */
    private val name = Build.MODEL
    /**
     * Set by startHosting and put into every discovery reply; token is also what serve checks each
     * join against.
     */
    private var ip = ""
    private var session = ""
    private var token = ""
    private var udp: DatagramSocket? = null
    private var tcp: ServerSocket? = null
    /**
     * Listener sockets that passed the token check; copy-on-write because serve coroutines add and
     * remove while stopParty iterates.
     */
    private val clients = CopyOnWriteArrayList<Socket>()
    /**
     * Volatile because the join reader coroutine compares it against its own socket from another
     * thread.
     */
    @Volatile private var link: Socket? = null
    /**
     * Parent job of both discovery coroutines, so cancelling it stops both.
     */
    private var discovery: Job? = null

    private val _hosting = MutableStateFlow(false)
    val hosting: StateFlow<Boolean> = _hosting
    private val _listeners = MutableStateFlow(emptyList<ConnectedListener>())
    val listeners: StateFlow<List<ConnectedListener>> = _listeners
    /**
     * Written by AutoDiscoveryCallbacks.addDiscovered, hence internal and mutable; parties is its
     * read-only view.
     */
    internal val foundParties = MutableStateFlow(emptyList<DiscoveredParty>())
    val parties: StateFlow<List<DiscoveredParty>> = foundParties
    private val _joined = MutableStateFlow<DiscoveredParty?>(null)
    val joined: StateFlow<DiscoveredParty?> = _joined

    /**
     * True only after a join succeeded and before leave clears it.
     */
    fun isSyncConnected(): Boolean = _joined.value != null

    /** Hosts a party on this device's Wi-Fi address; false without one or when its ports are taken. */
    suspend fun startHosting(): Boolean = withContext(Dispatchers.IO) {
        val addr = NetworkUtils.getLocalIpAddress(context)
        // Already hosting returns true without binding again; no local address returns false.
        if (addr == null || _hosting.value) return@withContext _hosting.value
        val a = InetAddress.getByName(addr)
        // Binds only the Wi-Fi address; if UDP binds but TCP fails, the UDP socket is closed so a
        // later attempt can bind again.
        val u = runCatching { DatagramSocket(UDP_PORT, a) }.getOrElse { return@withContext false }
        val t = runCatching { ServerSocket(TCP_PORT, 50, a) }.getOrElse { u.close(); return@withContext false }
        udp = u
        tcp = t
        ip = addr
        // A new session and token each time hosting starts, so a join still carrying an earlier
        // token is refused.
        session = UUID.randomUUID().toString().take(8)
        token = UUID.randomUUID().toString()
        _hosting.value = true
        scope.launch { answer(u) }
        // Each accepted connection gets its own coroutine. Closing t makes accept throw,
        // runCatching swallows it and the loop ends on isClosed.
        scope.launch { while (!t.isClosed) runCatching { val s = t.accept(); scope.launch { serve(s) } } }
        true
    }

    /**
     * Replies to the sender's address until the socket closes; malformed packets throw inside the
     * try and are skipped.
     */
    private fun answer(s: DatagramSocket) {
        val p = DatagramPacket(ByteArray(2048), 2048)
        while (!s.isClosed) try {
            s.receive(p)
            // A ping gets a beacon and a probe gets probe-ok, both with the same fields; any other
            // action goes straight to the next receive.
            val reply = when (JSONObject(String(p.data, 0, p.length)).optString("action")) {
                "TUNY_PING" -> "TUNY_BEACON"
                "TUNY_PROBE" -> "TUNY_PROBE_OK"
                else -> continue
            }
            val out = JSONObject().put("action", reply).put("ip", ip).put("name", "$name's Party")
                .put("port", TCP_PORT).put("session", session).put("token", token).toString().toByteArray()
            s.send(DatagramPacket(out, out.size, p.socketAddress))
        } catch (_: Exception) { }
    }

    // One listener's link: listed from a join with the right token until either side closes it.
    private fun serve(s: Socket) = try {
        // The join line must arrive within TIMEOUT, or the read throws and the outer finally
        // closes the socket.
        s.soTimeout = TIMEOUT
        val r = s.getInputStream().bufferedReader()
        val join = JSONObject(r.readLine())
        // A wrong or missing token gets a refusal and nothing else; the socket then closes in the
        // outer finally.
        if (join.optString("token") != token) send(s, "TUNY_REFUSED") else {
            val l = ConnectedListener(join.optString("id"), join.optString("name"), s.inetAddress.hostAddress ?: "")
            clients += s
            _listeners.update { it + l }
            send(s, "TUNY_WELCOME")
            // No timeout after the welcome, so an idle link stays open; only end of stream or an
            // error ends it.
            s.soTimeout = 0
            // The loop just waits for the link to end, and the finally takes the listener off both
            // lists whether it ended cleanly or by an exception.
            try { while (r.readLine() != null) { } } finally { clients -= s; _listeners.update { it - l } }
        }
    } catch (_: Exception) { } finally { s.close() }

    /**
     * One JSON object per line, matching the readLine framing used on both sides.
     */
    private fun send(s: Socket, action: String) = s.getOutputStream().write("{\"action\":\"$action\"}\n".toByteArray())

    /** Tells every listener the party ended and closes it. */
    suspend fun stopParty() = withContext(Dispatchers.IO) {
        // Closing udp and tcp ends the answer and accept loops; closing each client makes its
        // serve loop throw and unregister it.
        _hosting.value = false
        udp?.close()
        tcp?.close()
        // Each listener is told the party ended before its socket closes; runCatching keeps one
        // broken socket from stopping the rest.
        clients.forEach { runCatching { send(it, "TUNY_END"); it.close() } }
        _listeners.value = emptyList()
    }

    /** Looks for parties by broadcast and by probing likely hosts at once; found ones go to [parties]. */
    fun startAutoDiscovery() {
        // Restarting drops the previous run's coroutines and results.
        discovery?.cancel()
        foundParties.value = emptyList()
        // One map shared by both discovery paths and keyed by host ip in addDiscovered, so a party
        // found both ways appears once.
        val found = HashMap<String, DiscoveredParty>()
        discovery = scope.launch {
            launch { AutoDiscoveryBroadcastListener(this@BluetoothSyncManager, found)(this) }
            launch { AutoDiscoveryCandidateProbe(this@BluetoothSyncManager, found)(this) }
        }
    }

    /** Asks [ip] whether it hosts a party: its party, or null after no answer within a second. */
    suspend fun probeCandidateIp(ip: String): DiscoveredParty? = withContext(Dispatchers.IO) {
        // A timeout, an unreachable address or a malformed reply all end up as null.
        try {
            DatagramSocket().use { s ->
                s.soTimeout = 1000
                val out = "{\"action\":\"TUNY_PROBE\"}".toByteArray()
                s.send(DatagramPacket(out, out.size, InetAddress.getByName(ip), UDP_PORT))
                val p = DatagramPacket(ByteArray(2048), 2048)
                s.receive(p)
                val j = JSONObject(String(p.data, 0, p.length))
                // A reply without an ip is credited to the address that was probed.
                val host = j.optString("ip").ifBlank { ip }
                // The last argument is true when the host is the hotspot gateway or this network's
                // gateway; a reply whose action is not probe-ok yields null.
                DiscoveredParty(
                    j.optString("name", "Host's Party"), host, j.optInt("port", TCP_PORT), j.optInt("httpPort", 8892),
                    j.optString("session", "default"), j.optString("token", "default"),
                    host == NetworkUtils.hotspotGatewayIp || host == NetworkUtils.getGatewayIpAddress(context)
                ).takeIf { j.optString("action") == "TUNY_PROBE_OK" }
            }
        } catch (_: Exception) { null }
    }

    /** Joins [party] with its token; false when refused or unreachable. */
    suspend fun joinParty(party: DiscoveredParty): Boolean = withContext(Dispatchers.IO) {
        val s = Socket()
        try {
            // Both the connect and the wait for the welcome are limited to TIMEOUT.
            s.connect(InetSocketAddress(party.hostIp, party.hostPort), TIMEOUT)
            s.soTimeout = TIMEOUT
            val join = JSONObject().put("action", "TUNY_JOIN").put("session", party.sessionId)
                .put("token", party.sessionToken).put("id", id).put("name", name)
            s.getOutputStream().write("$join\n".toByteArray())
            val r = s.getInputStream().bufferedReader()
            // Any other reply, a refusal included, throws here and falls through to closing the
            // socket and returning false.
            check(JSONObject(r.readLine()).optString("action") == "TUNY_WELCOME")
            s.soTimeout = 0
            // Set before the reader starts, so the reader's identity check matches this socket.
            link = s
            _joined.value = party
            scope.launch {
                // Reads until the host sends end, the stream ends, or the read throws because the
                // socket was closed.
                try { for (line in r.lineSequence()) if (JSONObject(line).optString("action") == "TUNY_END") break } catch (_: Exception) { }
                // Only a still-current link calls leave: an explicit leave clears link before
                // closing, so the reader does not run leave a second time.
                if (link === s) leave()
            }
            true
        } catch (_: Exception) {
            s.close()
            false
        }
    }

    /** Leaves the joined party (also when the host ends it or the link drops) and stops the player. */
    suspend fun leave() {
        val s = link
        // Cleared before closing so this socket's reader sees it is no longer current.
        link = null
        s?.close()
        _joined.value = null
        // Runs PlayerStopAction on the main dispatcher, without a dispatch if already on it.
        withContext(Dispatchers.Main.immediate) { PlayerStopAction(this@BluetoothSyncManager)() }
    }
}
