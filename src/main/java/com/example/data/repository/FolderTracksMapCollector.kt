/*
 * Adapts a downstream collector so that each list of folder track rows reaches it as a list of
 * audio tracks, one per row and in the same order. The mapping runs again on every emission, so
 * each upstream update produces a newly built list.
 */
package com.example.data.repository

import android.net.Uri
import com.example.data.local.FolderTrackEntity
import com.example.model.AudioTrack
import kotlinx.coroutines.flow.FlowCollector

class FolderTracksMapCollector(private val collector: FlowCollector<List<AudioTrack>>) :
    FlowCollector<List<FolderTrackEntity>> {
    override suspend fun emit(value: List<FolderTrackEntity>) {
        collector.emit(value.map { entity ->
            AudioTrack(
                id = entity.trackId,
                uri = Uri.parse(entity.trackUri),
                title = entity.trackTitle,
                artist = entity.trackArtist,
                album = entity.trackAlbum,
                durationMs = entity.trackDurationMs,
                folderName = "",
                albumId = entity.albumId,
                dateAdded = entity.dateAdded
            )
        })
    }
}
