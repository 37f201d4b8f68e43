package com.example.sync

import android.content.Context
import com.example.playback.AudioPlayerManager

// PLACEHOLDER (skeleton): the sync issue writes this for real.
class BluetoothSyncManager(val context: Context, val playerManager: AudioPlayerManager) {
    fun isSyncConnected(): Boolean = false

    suspend fun probeCandidateIp(ip: String): DiscoveredParty? = null
}
