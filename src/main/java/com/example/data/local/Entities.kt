/*
 * Defines the row classes of the six Room tables that hold user folders and their tracks, custom
 * track titles, deleted tracks, the settings row and saved folder playback positions.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// The rows of the tables that LoopCountDatabase_Impl creates; property names are the column names.

@Entity(tableName = "user_folders")
data class FolderEntity(@PrimaryKey(autoGenerate = true) val id: Long = 0, val name: String, val createdAt: Long)

/**
 * The composite key allows one row per folder and track URI. The track's media store fields are
 * stored in the row beside its place in the folder.
 */
@Entity(tableName = "folder_tracks", primaryKeys = ["folderId", "trackUri"])
data class FolderTrackEntity(
    val folderId: Long,
    val trackUri: String,
    val trackId: Long,
    val orderIndex: Int,
    val trackTitle: String,
    val trackArtist: String,
    val trackDurationMs: Long,
    val trackAlbum: String,
    val albumId: Long,
    val dateAdded: Long
)

/**
 * One custom title is kept per track URI. updatedAt takes the time the object is built, unless a
 * value is passed.
 */
@Entity(tableName = "track_custom_names")
data class TrackCustomNameEntity(
    @PrimaryKey val trackUri: String,
    val customTitle: String,
    val updatedAt: Long = System.currentTimeMillis()
)

/**
 * deletedAt defaults to the time the object is constructed.
 */
@Entity(tableName = "deleted_tracks")
data class DeletedTrackEntity(@PrimaryKey val trackUri: String, val deletedAt: Long = System.currentTimeMillis())

/** The app keeps one settings row, always under [ID]. */
@Entity(tableName = "app_settings")
data class AppSettingsEntity(@PrimaryKey val id: Int = ID, val themeMode: String = "system", val accentColor: String = "#FF6200EE") {
    companion object {
        const val ID = 1
    }
}

/**
 * One row is kept per folderKey, and the DAO's REPLACE insert lets a newer save overwrite it.
 */
@Entity(tableName = "folder_positions")
data class FolderPositionEntity(
    @PrimaryKey val folderKey: String,
    val trackUri: String,
    val trackTitle: String,
    val positionMs: Long,
    val updatedAt: Long
)
