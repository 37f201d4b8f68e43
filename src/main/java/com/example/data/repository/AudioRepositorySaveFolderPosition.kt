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
    // savedAt takes the wall-clock time of this call, so every save gets a fresh timestamp.
    val entity = FolderPositionEntity(
        folderId = folderKey,
        trackUri = trackUri,
        trackTitle = trackTitle,
        positionMs = positionMs,
        savedAt = System.currentTimeMillis()
    )
    dao.saveFolderPosition(entity)
    // The file sync runs only after the database write returns; a throwing write skips it.
    syncFolderPositionsToPersistentFile()
}
