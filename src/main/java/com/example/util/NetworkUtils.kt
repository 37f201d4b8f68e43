package com.example.util

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager

/** Addresses from Android's Wi-Fi state only (never the machine's interfaces); none without it. */
object NetworkUtils {
    /** The address a phone's hotspot gives itself, probed as a party host. */
    var hotspotGatewayIp = "192.168.43.1"

    private fun dhcp(context: Context): DhcpInfo? =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.dhcpInfo?.takeIf { it.ipAddress != 0 }

    // DhcpInfo keeps each address as an int with its first byte lowest.
    private fun ip(v: Int) = "${v and 255}.${v shr 8 and 255}.${v shr 16 and 255}.${v ushr 24}"

    fun getLocalIpAddress(context: Context): String? = dhcp(context)?.ipAddress?.let(::ip)

    fun getGatewayIpAddress(context: Context): String? = dhcp(context)?.gateway?.takeIf { it != 0 }?.let(::ip)

    /** The Wi-Fi subnet's broadcast address; none while the netmask is unknown. */
    fun getBroadcastAddresses(context: Context): List<String> =
        listOfNotNull(dhcp(context)?.takeIf { it.netmask != 0 }?.run { ip(ipAddress or netmask.inv()) })

    /** The DHCP server, which on a hotspot is the host phone itself. */
    fun getHotspotCandidateIps(context: Context): List<String> =
        listOfNotNull(dhcp(context)?.serverAddress?.takeIf { it != 0 }?.let(::ip))

    fun isPrivateOrLocalIp(ip: String): Boolean =
        Regex("(10|127)\\..*|172\\.(1[6-9]|2\\d|3[01])\\..*|192\\.168\\..*|169\\.254\\..*").matches(ip)
}
