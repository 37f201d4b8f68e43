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
    lateinit var database: LoopCountDatabase
    lateinit var repository: AudioRepository
    lateinit var playerManager: AudioPlayerManager
    lateinit var syncManager: BluetoothSyncManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = LoopCountDatabase.create(applicationContext)
        repository = AudioRepository(database.dao(), applicationContext)
        playerManager = AudioPlayerManager(applicationContext, repository)
        syncManager = BluetoothSyncManager(applicationContext, playerManager)
        setContent { TunyMusicApp(repository, playerManager, syncManager) }
    }

    override fun onDestroy() {
        playerManager.stop()
        database.close()
        super.onDestroy()
    }
}
