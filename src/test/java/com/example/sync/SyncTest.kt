/*
 * Runs party hosting, discovery and joining between BluetoothSyncManager instances in one process.
 * A host answers a UDP ping with a beacon carrying its ip, port, session and token. Probing and
 * auto discovery turn beacons into DiscoveredParty values, and joining is refused without the
 * right token. The last test goes through the drawer UI and follows the listener until the host
 * ends the party.
 */
package com.example.sync

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.stubs.FakeMediaStore
import com.example.util.NetworkUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Party sync on loopback only: the Wi-Fi state and the hotspot setting name 127.0.0.x addresses. */
@RunWith(AndroidJUnit4::class)
class SyncTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Each call builds a new manager on the same activity and player, so one test can play both
     * host and listener.
     */
    private fun manager() = BluetoothSyncManager(rule.activity, rule.activity.playerManager)

    // This device at [ip]; with a host [gw], the subnet is the two addresses [ip] and [gw].
    private fun wifi(ip: String, gw: String = ip) {
        fun n(s: String) = s.split('.').reversed().fold(0) { a, b -> a shl 8 or b.toInt() }
        val info = DhcpInfo().apply { ipAddress = n(ip); gateway = n(gw); netmask = if (gw == ip) -1 else n("255.255.255.254") }
        shadowOf(rule.activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).setDhcpInfo(info)
        // The hotspot probe address is pointed at gw as well.
        NetworkUtils.hotspotGatewayIp = gw
    }

    @Test
    fun hostAnswersAndIsFoundOnceButNotByItself() = runBlocking {
        wifi("127.0.0.3")
        val host = manager()
        assertTrue(host.startHosting())
        val beacon = DatagramSocket().use { s ->
            s.soTimeout = 2000
            // The payload is 22 bytes long. The reply arrives on this same socket, and receive
            // waits for it for at most 2 s.
            s.send(DatagramPacket("{\"action\":\"TUNY_PING\"}".toByteArray(), 22, InetAddress.getByName("127.0.0.3"), 8891))
            val p = DatagramPacket(ByteArray(2048), 2048)
            s.receive(p)
            JSONObject(String(p.data, 0, p.length))
        }
        assertEquals("TUNY_BEACON 127.0.0.3 8890", "${beacon["action"]} ${beacon["ip"]} ${beacon["port"]}")
        val party = manager().probeCandidateIp("127.0.0.3")!!
        assertEquals(listOf(beacon["session"], beacon["token"]), listOf(party.sessionId, party.sessionToken))

        host.startAutoDiscovery()
        Thread.sleep(1500)
        // The host does not list its own beacon as a party.
        assertEquals(emptyList<DiscoveredParty>(), host.parties.value)

        wifi("127.0.0.2", "127.0.0.3")
        val finder = manager()
        finder.startAutoDiscovery()
        Thread.sleep(1500)
        // The finder lists the host exactly once, equal to the probed party. discoveredAt is
        // zeroed before comparing because it is a time.
        assertEquals(listOf(party.copy(discoveredAt = 0)), finder.parties.value.map { it.copy(discoveredAt = 0) })
        host.stopParty()
    }

    @Test
    fun joinNeedsTheSessionToken() = runBlocking {
        wifi("127.0.0.5")
        val host = manager()
        host.startHosting()
        val listener = manager()
        val party = listener.probeCandidateIp("127.0.0.5")!!
        // A wrong token is refused and leaves the listener unconnected. The right token connects,
        // and the host then names the listener by Build.MODEL.
        assertFalse(listener.joinParty(party.copy(sessionToken = "wrong")))
        assertFalse(listener.isSyncConnected())
        assertTrue(listener.joinParty(party))
        assertTrue(listener.isSyncConnected())
        assertEquals(listOf(Build.MODEL), host.listeners.value.map { it.name })
        host.stopParty()
    }

    @Test
    fun drawerFindsAndJoinsAPartyUntilTheHostEndsIt() {
        FakeMediaStore.install(rule.activity)
        rule.mainClock.advanceTimeBy(2000)
        wifi("127.0.0.7")
        val host = manager()
        runBlocking { host.startHosting() }
        wifi("127.0.0.6", "127.0.0.7")
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Find parties").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("${Build.MODEL}'s Party").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("${Build.MODEL}'s Party").performScrollTo().performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Leave").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, host.listeners.value.size)

        val player = rule.activity.playerManager
        val track = runBlocking { rule.activity.repository.tracks.first { it.isNotEmpty() } }[0]
        player.playTrack(track, listOf(track))
        runBlocking { host.stopParty() }
        // Idling the main looper inside the wait lets posted work run until the listener's
        // playback is cleared.
        rule.waitUntil(5000) { ShadowLooper.idleMainLooper(); player.playbackState.value.currentTrack == null }
        rule.onNodeWithText("Find parties").assertExists()
    }
}
