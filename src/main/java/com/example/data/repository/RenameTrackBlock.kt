/*
 * Renames a track by storing a trimmed custom title, updating its title in every folder and saving
 * both to their persistent files. For content URIs it then tries to update the media store as
 * well. It returns false for a blank title or for any failure in the saving steps.
 */
package com.example.data.repository

import android.content.ContentValues
import android.provider.MediaStore
import com.example.data.local.TrackCustomNameEntity
import com.example.model.AudioTrack

internal class RenameTrackBlock(
    private val newTitle: String,
    private val repository: AudioRepository,
    private val track: AudioTrack
) {
    suspend operator fun invoke(): Boolean {
        val finalTitle = newTitle.trim()
        // A title of only spaces, such as "   ", trims to empty and is rejected before anything is
        // written.
        if (finalTitle.isBlank()) return false

        return try {
            val uriString = track.uri.toString()
            repository.dao.saveCustomTrackName(
                TrackCustomNameEntity(
                    trackUri = uriString,
                    customTitle = finalTitle
                )
            )
            repository.syncCustomNamesToPersistentFile()
            repository.dao.updateTrackTitleInFolders(uriString, finalTitle)
            repository.syncFoldersToPersistentFile()

            // Only content-scheme URIs go to the content resolver; tracks with file or other URIs
            // keep the custom name inside the app only.
            if (track.uri.scheme == "content") {
                try {
                    val values = ContentValues().apply {
                        put(MediaStore.Audio.Media.TITLE, finalTitle)
                    }
                    repository.context.contentResolver.update(
                        track.uri,
                        values,
                        null,
                        null
                    )
                } catch (ignored: Exception) {
                    // Updating the media store is best effort; the rename is already saved.
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
