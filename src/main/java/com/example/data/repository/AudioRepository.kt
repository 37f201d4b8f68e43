/*
 * Joins the device's media store with the app database into flows of tracks, folders and settings,
 * and wraps the writes. createFolder, deleteFolder and markTracksDeleted each follow their DAO
 * write with syncFoldersToPersistentFile, which rewrites folders.json from a fresh read of both
 * folder tables. The tracks flow queries the media store again only when custom names or deleted
 * tracks change, not when the media store itself changes. Deleting from the device either happens
 * at once or, from API 30, waits for the user's consent through the IntentSender it returns.
 */
package com.example.data.repository

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.example.data.local.AppSettingsEntity
import com.example.data.local.DeletedTrackEntity
import com.example.data.local.FolderEntity
import com.example.data.local.LoopCountDao
import com.example.model.AudioTrack
import com.example.model.DeviceFolder
import com.example.model.UserFolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** The app's one source of tracks and folders: the device's media store and the database. */
class AudioRepository(val dao: LoopCountDao, val context: Context) {

    /** Where the sync calls keep their JSON copies, outside the database. */
    val persistentDir: File get() = File(context.filesDir, "persistent")

    /** The device's music, custom names applied and deleted tracks left out; read again on each change. */
    val tracks: Flow<List<AudioTrack>> = combine(dao.getCustomNames(), dao.getDeletedTracks()) { names, deleted ->
        val titles = names.associate { it.trackUri to it.customTitle }
        // URIs are compared as strings because the tables store URI text. A HashSet keeps each
        // track's check constant time.
        val gone = deleted.mapTo(HashSet()) { it.trackUri }
        // A track whose URI string is in deleted_tracks is dropped. A track with a custom title
        // gets that title in place of the media store's.
        queryMediaStore().filter { it.uri.toString() !in gone }
            .map { track -> titles[track.uri.toString()]?.let { track.copy(title = it) } ?: track }
    }.flowOn(Dispatchers.IO)

    val userFolders: Flow<List<UserFolder>> = combine(dao.getAllFolders(), dao.getAllFolderTracks(), UserFoldersCombiner)

    /**
     * Each call makes a new flow over that folder's rows, which re-runs after any change to
     * folder_tracks.
     */
    fun folderTracks(folderId: Long): Flow<List<AudioTrack>> = FolderTracksMapFlow(dao.getTracksForFolder(folderId))

    val settings: Flow<AppSettingsEntity?> = dao.getSettings()

    private fun queryMediaStore(): List<AudioTrack> {
        // The cursor is read by position, so indexes 0 to 7 below must follow this projection
        // order.
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATA
        )
        val result = mutableListOf<AudioTrack>()
        // Only rows flagged as music are kept. A null cursor leaves the list empty, and use closes
        // the cursor when reading ends.
        context.contentResolver.query(collection, projection, "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, null)?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                result += AudioTrack(
                    id = id,
                    uri = Uri.withAppendedPath(collection, id.toString()),
                    title = c.getString(1).orEmpty(),
                    artist = c.getString(2).orEmpty(),
                    album = c.getString(3).orEmpty(),
                    durationMs = c.getLong(4),
                    folderName = File(c.getString(7).orEmpty()).parentFile?.name.orEmpty(),
                    albumId = c.getLong(5),
                    dateAdded = c.getLong(6)
                )
            }
        }
        return result
    }

    /** The tracks grouped by the folder their files lie in. */
    fun deviceFolders(tracks: List<AudioTrack>): List<DeviceFolder> =
        tracks.groupBy { it.folderName }.map { (name, list) -> DeviceFolder(name, list) }.sortedWith(DeviceFolderNameComparator)

    /** Makes a folder and returns its id, or null for a blank name. */
    suspend fun createFolder(name: String): Long? {
        // The check runs before trimming, so "  Jazz " is stored as "Jazz" while "   " is refused.
        if (name.isBlank()) return null
        val id = dao.insertFolder(FolderEntity(name = name.trim(), createdAt = System.currentTimeMillis()))
        syncFoldersToPersistentFile()
        return id
    }

    /** Appends the tracks to the folder; one that is in it already stays once, where it was. */
    suspend fun addTracksToFolder(folderId: Long, tracks: List<AudioTrack>) {
        // Reads the folder's rows once, through the same mapping as folderTracks, and takes its
        // single emission.
        val current = FolderTracksMapFlow(flowOf(dao.getTracksForFolderSync(folderId))).first()
        val known = current.mapTo(HashSet()) { it.uri }
        // known.add returns false for a URI already seen, so tracks already in the folder and
        // repeats within the new tracks are dropped. For example, [A, B] plus [B, C, C] gives [A,
        // B, C].
        updateFolderTrackOrderAndSync(current + tracks.filter { known.add(it.uri) }, folderId)
    }

    suspend fun deleteFolder(folderId: Long) {
        dao.deleteFolder(folderId)
        syncFoldersToPersistentFile()
    }

    suspend fun removeTracksFromFolder(folderId: Long, trackUris: List<String>) =
        RemoveMultipleTracksBlock(trackUris, this, folderId)()

    suspend fun renameTrack(track: AudioTrack, newTitle: String): Boolean = RenameTrackBlock(newTitle, this, track)()

    /**
     * From API 30 the system asks the user first: the caller launches the IntentSender and, on
     * consent, calls [markTracksDeleted]. Below it the files are deleted at once.
     */
    suspend fun deleteTracksFromDevice(tracks: List<AudioTrack>): DeleteResult = try {
        val uris = tracks.map { it.uri }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Nothing is deleted or marked yet. The database changes only when the caller later
            // calls markTracksDeleted.
            DeleteResult.RequiresUserConsent(MediaStore.createDeleteRequest(context.contentResolver, uris).intentSender)
        } else {
            // Files are deleted one by one. A throw part-way goes to the catch below, before
            // markTracksDeleted runs.
            withContext(Dispatchers.IO) { uris.forEach { context.contentResolver.delete(it, null, null) } }
            markTracksDeleted(uris.map { it.toString() })
            DeleteResult.Success
        }
    } catch (e: Exception) {
        // An exception with no message gets the fixed text instead.
        DeleteResult.Error(e.message ?: "Could not delete")
    }

    /** Hides the tracks from every list and takes them out of every folder. */
    suspend fun markTracksDeleted(trackUris: List<String>) {
        // Each row's deletedAt is the current time.
        dao.markTracksDeleted(trackUris.map { DeletedTrackEntity(it) })
        syncFoldersToPersistentFile()
    }

    /**
     * The default id makes every call overwrite the one settings row.
     */
    suspend fun saveSettings(themeMode: String, accentColor: String) =
        dao.saveSettings(AppSettingsEntity(themeMode = themeMode, accentColor = accentColor))

    suspend fun syncFoldersToPersistentFile() {
        // The tracks are grouped once by folderId, so each folder looks up its own list. A folder
        // with no tracks gets an empty array.
        val tracks = dao.getAllFolderTracksSync().groupBy { it.folderId }
        writeJson("folders.json", dao.getAllFoldersSync().map { folder ->
            JSONObject().put("id", folder.id).put("name", folder.name).put("createdAt", folder.createdAt)
                .put("tracks", JSONArray(tracks[folder.id].orEmpty().map { t ->
                    JSONObject().put("trackUri", t.trackUri).put("trackId", t.trackId).put("orderIndex", t.orderIndex)
                        .put("trackTitle", t.trackTitle).put("trackArtist", t.trackArtist)
                        .put("trackDurationMs", t.trackDurationMs).put("trackAlbum", t.trackAlbum)
                        .put("albumId", t.albumId).put("dateAdded", t.dateAdded)
                }))
        })
    }

    suspend fun syncCustomNamesToPersistentFile() = writeJson("custom_names.json", dao.getCustomNamesSync().map {
        JSONObject().put("trackUri", it.trackUri).put("customTitle", it.customTitle).put("updatedAt", it.updatedAt)
    })

    suspend fun syncFolderPositionsToPersistentFile() = writeJson("folder_positions.json", dao.getFolderPositionsSync().map {
        JSONObject().put("folderKey", it.folderKey).put("trackUri", it.trackUri).put("trackTitle", it.trackTitle)
            .put("positionMs", it.positionMs).put("updatedAt", it.updatedAt)
    })

    /**
     * mkdirs creates the directory when it is missing, and writeText replaces the whole file with
     * the array indented by two spaces.
     */
    private suspend fun writeJson(name: String, rows: List<JSONObject>) = withContext(Dispatchers.IO) {
        persistentDir.mkdirs()
        File(persistentDir, name).writeText(JSONArray(rows).toString(2))
    }
}
