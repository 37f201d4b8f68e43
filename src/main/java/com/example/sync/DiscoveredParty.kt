/*
 * Describes one found host party; omitted fields take defaults, and discoveredAt records creation
 * time in milliseconds.
 */
package com.example.sync

data class DiscoveredParty(
    val name: String,
    val hostIp: String,
    val hostPort: Int = TCP_PORT,
    val httpPort: Int = 8892,
    val sessionId: String = "default",
    val sessionToken: String = "default",
    val isHotspotGateway: Boolean = false,
    val discoveredAt: Long = System.currentTimeMillis(),
)
