/*
 * Removes the given track URIs from one folder. It then rebuilds the folder's track order from the
 * tracks that remain and saves the folders to the persistent file.
 */
package com.example.data.repository

internal class RemoveMultipleTracksBlock(
    private val trackUris: List<String>,
    private val repository: AudioRepository,
    private val folderId: Long
) {
    suspend operator fun invoke() {
        trackUris.forEach { uriStr ->
            repository.dao.deleteTrackFromFolder(folderId, uriStr)
        }
        val updatedTracks = repository.dao.getTracksForFolderSync(folderId)
        repository.dao.updateFolderTrackOrder(folderId, updatedTracks)
        repository.syncFoldersToPersistentFile()
    }
}
