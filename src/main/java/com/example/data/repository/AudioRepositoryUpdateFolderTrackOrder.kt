package com.example.data.repository

import com.example.data.local.FolderTrackEntity
import com.example.model.AudioTrack

/**
 * Each track's list position becomes its index, counting from zero: the third track gets
 * trackIndex 2.
 */
internal suspend fun AudioRepository.updateFolderTrackOrderAndSync(tracks: List<AudioTrack>, folderId: Long) {
    // The list position becomes the stored track index.
    val mapped = tracks.mapIndexed { index, t ->
        FolderTrackEntity(
            folderId = folderId,
            trackUri = t.uri.toString(),
            mediaStoreId = t.id,
            trackIndex = index,
            title = t.title,
            artist = t.artist,
            durationMs = t.durationMs,
            album = t.album,
            albumId = t.albumId,
            dateAdded = t.dateAdded
        )
    }
    // If this update throws, the sync below is skipped.
    dao.updateFolderTrackOrder(folderId, mapped)
    syncFoldersToPersistentFile()
}
