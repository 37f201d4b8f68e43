/*
 * Joins folder rows with folder track rows to build folder models. Each folder holds its tracks as
 * audio tracks that carry the folder's name.
 */
package com.example.data.repository

import android.net.Uri
import com.example.data.local.FolderEntity
import com.example.data.local.FolderTrackEntity
import com.example.model.AudioTrack
import com.example.model.UserFolder

internal val UserFoldersCombiner: suspend (List<FolderEntity>, List<FolderTrackEntity>) -> List<UserFolder> =
    { folderEntities, trackEntities ->
        val groupedTracks = trackEntities.groupBy { it.folderId }
        folderEntities.map { entity ->
            val tracks = groupedTracks[entity.id]?.map { trackEntity ->
                AudioTrack(
                    id = trackEntity.trackId,
                    uri = Uri.parse(trackEntity.trackUri),
                    title = trackEntity.trackTitle,
                    artist = trackEntity.trackArtist,
                    album = trackEntity.trackAlbum,
                    durationMs = trackEntity.trackDurationMs,
                    folderName = entity.name,
                    albumId = trackEntity.albumId,
                    dateAdded = trackEntity.dateAdded
                )
            } ?: emptyList()
            UserFolder(
                id = entity.id,
                name = entity.name,
                createdAt = entity.createdAt,
                tracks = tracks
            )
        }
    }
