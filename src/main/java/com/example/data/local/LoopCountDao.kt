package com.example.data.local

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/** The queries of the app; LoopCountDao_Impl holds their SQL. */
@Dao
interface LoopCountDao {
    fun getAllFolders(): Flow<List<FolderEntity>>
    suspend fun getAllFoldersSync(): List<FolderEntity>
    suspend fun insertFolder(folder: FolderEntity): Long
    /** Deletes the folder and its tracks together. */
    suspend fun deleteFolder(folderId: Long)

    fun getAllFolderTracks(): Flow<List<FolderTrackEntity>>
    suspend fun getAllFolderTracksSync(): List<FolderTrackEntity>
    fun getTracksForFolder(folderId: Long): Flow<List<FolderTrackEntity>>
    suspend fun getTracksForFolderSync(folderId: Long): List<FolderTrackEntity>
    /** Replaces the folder's tracks by [tracks], their list positions becoming orderIndex. */
    suspend fun updateFolderTrackOrder(folderId: Long, tracks: List<FolderTrackEntity>)
    suspend fun deleteTrackFromFolder(folderId: Long, trackUri: String)
    suspend fun updateTrackTitleInFolders(trackUri: String, title: String)

    fun getCustomNames(): Flow<List<TrackCustomNameEntity>>
    suspend fun getCustomNamesSync(): List<TrackCustomNameEntity>
    suspend fun saveCustomTrackName(name: TrackCustomNameEntity)

    fun getDeletedTracks(): Flow<List<DeletedTrackEntity>>
    /** Records the tracks as deleted and takes them out of every folder. */
    suspend fun markTracksDeleted(tracks: List<DeletedTrackEntity>)

    fun getSettings(): Flow<AppSettingsEntity?>
    suspend fun saveSettings(settings: AppSettingsEntity)

    suspend fun saveFolderPosition(position: FolderPositionEntity)
    suspend fun getFolderPositionsSync(): List<FolderPositionEntity>
}
