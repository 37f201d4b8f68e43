package com.example.data.repository

import com.example.data.local.FolderTrackEntity
import com.example.model.AudioTrack

/**
 * Each track's list position becomes its index, counting from zero: the third track gets
 * orderIndex 2.
 */
internal suspend fun AudioRepository.updateFolderTrackOrderAndSync(tracks: List<AudioTrack>, folderId: Long) {
    // The list position becomes the stored orderIndex.
    val mapped = tracks.mapIndexed { index, t ->
        FolderTrackEntity(
            folderId = folderId,
            trackUri = t.uri.toString(),
            trackId = t.id,
            orderIndex = index,
            trackTitle = t.title,
            trackArtist = t.artist,
            trackDurationMs = t.durationMs,
            trackAlbum = t.album,
            albumId = t.albumId,
            dateAdded = t.dateAdded
        )
    }
    // If this update throws, the sync below is skipped.
    dao.updateFolderTrackOrder(folderId, mapped)
    syncFoldersToPersistentFile()
}
