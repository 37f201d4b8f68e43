package com.example.data.repository

import com.example.data.local.FolderPositionEntity

internal suspend fun AudioRepository.saveFolderPositionAndSync(
    folderKey: String,
    trackUri: String,
    trackTitle: String,
    positionMs: Long
) {
    // Nothing to remember without both a folder and a track.
    if (folderKey.isBlank() || trackUri.isBlank()) return
    // updatedAt takes the wall-clock time of this call, so every save gets a fresh timestamp.
    val entity = FolderPositionEntity(
        folderKey = folderKey,
        trackUri = trackUri,
        trackTitle = trackTitle,
        positionMs = positionMs,
        updatedAt = System.currentTimeMillis()
    )
    dao.saveFolderPosition(entity)
    // The file sync runs only after the database write returns; a throwing write skips it.
    syncFolderPositionsToPersistentFile()
}
