/*
 * Holds one connected listener's id, name, IP and join time.
 */
package com.example.sync

data class ConnectedListener(val id: String, val name: String, val ip: String, val joinedAt: Long = System.currentTimeMillis())
