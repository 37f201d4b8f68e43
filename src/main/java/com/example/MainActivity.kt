/*
 * Builds the app's objects when the activity is created and hands them to the Compose UI, then
 * stops playback when the activity is destroyed. Each object is built from the one before it: the
 * DAO feeds the repository, the repository feeds the player, and the player feeds the sync
 * manager.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.data.local.LoopCountDatabase
import com.example.data.repository.AudioRepository
import com.example.playback.AudioPlayerManager
import com.example.sync.BluetoothSyncManager
import com.example.ui.TunyMusicApp

class MainActivity : ComponentActivity() {
    /**
     * These fields are set only in onCreate, so reading any of them before onCreate has run
     * throws.
     */
    lateinit var repository: AudioRepository
    lateinit var playerManager: AudioPlayerManager
    lateinit var syncManager: BluetoothSyncManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters because each constructor takes the object built on the line before it.
        repository = AudioRepository(LoopCountDatabase.create(applicationContext).dao(), applicationContext)
        playerManager = AudioPlayerManager(applicationContext, repository)
        syncManager = BluetoothSyncManager(applicationContext, playerManager)
        setContent { TunyMusicApp(repository, playerManager, syncManager) }
    }

    override fun onDestroy() {
        // The database stays open: stop() may still be saving the folder position.
        playerManager.stop()
        super.onDestroy()
    }
}
