package com.example.playback

import android.content.Context
import android.media.MediaPlayer
import com.example.data.repository.AudioRepository
import com.example.data.repository.saveFolderPositionAndSync
import com.example.model.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Plays tracks one at a time through Android's MediaPlayer, along a queue. */
class AudioPlayerManager(private val context: Context, private val repository: AudioRepository) {
    private val _playbackState = MutableStateFlow(PlaybackState())
    val playbackState: StateFlow<PlaybackState> = _playbackState

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var player: MediaPlayer? = null
    private var ticker: Job? = null
    private var queue: List<AudioTrack> = emptyList()
    private var folderKey = ""

    /**
     * Plays [track] with [queue] as what next and previous walk. [folderKey] names the folder the
     * queue came from; by default the one folder that all its tracks share, if any.
     */
    fun playTrack(
        track: AudioTrack,
        queue: List<AudioTrack>,
        folderKey: String = queue.map { it.folderName }.distinct().singleOrNull().orEmpty()
    ) {
        saveFolderPosition()
        this.queue = queue.ifEmpty { listOf(track) }
        this.folderKey = folderKey
        start(track)
    }

    private fun start(track: AudioTrack) {
        player?.release()
        val mp = MediaPlayer()
        player = mp
        mp.setDataSource(context, track.uri)
        mp.setOnCompletionListener { if (!next()) pause() }
        mp.prepare()
        mp.start()
        _playbackState.value = PlaybackState(track, true, 0, mp.duration.toLong())
        startTicker()
    }

    private fun startTicker() {
        ticker?.cancel()
        ticker = scope.launch {
            while (isActive) {
                updatePosition()
                delay(500)
            }
        }
    }

    private fun updatePosition() {
        val mp = player ?: return
        _playbackState.value = _playbackState.value.copy(positionMs = mp.currentPosition.toLong())
    }

    fun togglePlayPause() = if (_playbackState.value.isPlaying) pause() else resume()

    fun pause() {
        val mp = player ?: return
        if (mp.isPlaying) mp.pause()
        ticker?.cancel()
        updatePosition()
        _playbackState.value = _playbackState.value.copy(isPlaying = false)
        saveFolderPosition()
    }

    fun resume() {
        val mp = player ?: return
        mp.start()
        _playbackState.value = _playbackState.value.copy(isPlaying = true)
        startTicker()
    }

    /** Plays the next track of the queue; false at its end. */
    fun next(): Boolean = step(1)

    /** Plays the previous track of the queue; false at its start. */
    fun previous(): Boolean = step(-1)

    private fun step(delta: Int): Boolean {
        val current = _playbackState.value.currentTrack ?: return false
        val target = queue.getOrNull(queue.indexOfFirst { it.uri == current.uri } + delta) ?: return false
        saveFolderPosition()
        start(target)
        return true
    }

    /** Seeks to [positionMs], kept within the track. */
    fun seekTo(positionMs: Long) {
        val mp = player ?: return
        val target = positionMs.coerceIn(0, _playbackState.value.durationMs)
        mp.seekTo(target.toInt())
        _playbackState.value = _playbackState.value.copy(positionMs = target)
    }

    fun seekBy(deltaMs: Long) = seekTo((player?.currentPosition ?: 0) + deltaMs)

    /** Ends playback and clears the current track. */
    fun stop() {
        saveFolderPosition()
        ticker?.cancel()
        player?.release()
        player = null
        _playbackState.value = PlaybackState()
    }

    // Records where a folder's playback stands; nothing without a folder or a track.
    private fun saveFolderPosition() {
        val track = _playbackState.value.currentTrack ?: return
        val key = folderKey
        val position = player?.currentPosition?.toLong() ?: return
        scope.launch { repository.saveFolderPositionAndSync(key, track.uri.toString(), track.title, position) }
    }
}
