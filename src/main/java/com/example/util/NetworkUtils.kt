package com.example.util

import android.content.Context
import android.net.wifi.WifiManager

// PLACEHOLDER (skeleton): the sync issue writes this for real.
object NetworkUtils {
    private fun wifi(context: Context) = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    private fun intToIp(v: Int) = "${v and 0xff}.${v shr 8 and 0xff}.${v shr 16 and 0xff}.${v shr 24 and 0xff}"

    fun getLocalIpAddress(context: Context): String? =
        wifi(context)?.connectionInfo?.ipAddress?.takeIf { it != 0 }?.let(::intToIp)

    fun getGatewayIpAddress(context: Context): String? =
        wifi(context)?.dhcpInfo?.gateway?.takeIf { it != 0 }?.let(::intToIp)

    fun getBroadcastAddresses(context: Context): List<String> = emptyList()

    fun getHotspotCandidateIps(context: Context): List<String> = emptyList()

    fun isPrivateOrLocalIp(ip: String): Boolean = ip.startsWith("127.")
}
