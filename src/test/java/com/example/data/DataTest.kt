/*
 * Checks the repository owned by MainActivity against the rows that FakeMediaStore.install puts in
 * place. It covers track listing and device folders, user folders and their ordering, renames,
 * deletion after consent, settings, saved folder positions and the JSON files in the persistent
 * directory. t() builds tracks with content URIs by id. The other helpers read titles, a folder's
 * member ids and the first object of a JSON file.
 */
package com.example.data

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.data.local.AppSettingsEntity
import com.example.data.local.LoopCountDatabase
import com.example.data.repository.DeleteResult
import com.example.data.repository.saveFolderPositionAndSync
import com.example.data.repository.updateFolderTrackOrderAndSync
import com.example.model.AudioTrack
import com.example.stubs.FakeMediaStore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The store is installed in a field initializer, so its rows are already in place when the
     * rule starts the activity.
     */
    private val store = FakeMediaStore.install(ctx)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * This is a getter rather than a stored value because the activity exists only after the rule
     * has launched it.
     */
    private val repo get() = rule.activity.repository

    private fun t(id: Long, folder: String = "") =
        AudioTrack(id, Uri.parse("content://media/external/audio/media/$id"), "T$id", "A", "B", 1000, folder, 0, 0)
    private fun json(name: String) = JSONArray(File(repo.persistentDir, name).readText()).getJSONObject(0)
    private suspend fun titles() = repo.tracks.first().map { it.title }
    private suspend fun ids(folder: Long) = repo.folderTracks(folder).first().map { it.id }

    @Test
    fun tracksAndDeviceFolders() = runBlocking {
        val tracks = repo.tracks.first()
        assertEquals(listOf("Morning Loop", "Bassline Study", "Night Drive", "alpha Waves"), tracks.map { it.title })
        // The expected names are in case-insensitive alphabetical order, and the extra track t(9,
        // "apps") adds a folder that only this list holds.
        assertEquals(listOf("apps", "Chill", "Download", "focus"), repo.deviceFolders(tracks + t(9, "apps")).map { it.name })
        repo.markTracksDeleted(listOf(tracks[2].uri.toString()))
        assertEquals(tracks.map { it.title } - "Night Drive", titles())
    }

    @Test
    fun foldersPersistAndRenumber() = runBlocking {
        assertNull(repo.createFolder(" "))
        val id = repo.createFolder(" Mix ")!!
        repo.addTracksToFolder(id, listOf(t(1), t(2)))
        // Track 2 is added twice. The expected ids 1 to 4 show that a duplicate is not added again
        // and that new tracks go to the end.
        repo.addTracksToFolder(id, listOf(t(2), t(3), t(4)))
        assertEquals(listOf(1L, 2, 3, 4), ids(id))
        repo.updateFolderTrackOrderAndSync(listOf(t(4), t(3), t(2), t(1)), id)
        repo.removeTracksFromFolder(id, listOf(t(3).uri.toString(), t(1).uri.toString()))
        val rows = LoopCountDatabase.create(ctx).dao().getTracksForFolderSync(id)
        // Removing 3 and 1 from the order 4, 3, 2, 1 renumbers the remaining rows from 0. That
        // gives 4 at 0 and 2 at 1, instead of their old indices 0 and 2. The rows are read through
        // a second database instance, so they were persisted.
        assertEquals(listOf(4L to 0, 2L to 1), rows.map { it.trackId to it.orderIndex })
        assertEquals("Mix" to 2, repo.userFolders.first().single().let { it.name to it.tracks.size })
        repo.deleteFolder(id)
        assertEquals(0, repo.userFolders.first().size + repo.dao.getAllFolderTracksSync().size)
    }

    @Test
    fun renameShowsEverywhere() = runBlocking {
        val id = repo.createFolder("Mix")!!
        repo.addTracksToFolder(id, listOf(t(1)))
        assertFalse(repo.renameTrack(t(1), "  "))
        assertTrue(repo.renameTrack(t(1), " New "))
        // The trimmed title must appear in the track list, in the folder and in FakeMediaStore's
        // first row alike.
        val shown = setOf(titles()[0], repo.folderTracks(id).first()[0].title, store.rows[0].title)
        assertEquals(setOf("New"), shown)
    }

    @Test
    fun deleteAfterConsentHides() = runBlocking {
        val id = repo.createFolder("Mix")!!
        repo.addTracksToFolder(id, listOf(t(1), t(2)))
        // The delete first asks for consent. The track disappears from the list and the folder
        // only after consent and markTracksDeleted; an empty list yields Error.
        assertTrue(repo.deleteTracksFromDevice(listOf(t(1))) is DeleteResult.RequiresUserConsent)
        store.consentToDelete()
        repo.markTracksDeleted(listOf(t(1).uri.toString()))
        assertEquals(3, titles().size)
        assertEquals(listOf(2L), ids(id))
        assertTrue(repo.deleteTracksFromDevice(emptyList()) is DeleteResult.Error)
    }

    @Test
    fun settingsRoundTrip() = runBlocking {
        assertNull(repo.settings.first())
        repo.saveSettings("dark", "#FF00AA00")
        repo.saveSettings("light", "#FF112233")
        // Saving twice leaves one row under AppSettingsEntity.ID that holds the latest values.
        assertEquals(AppSettingsEntity(AppSettingsEntity.ID, "light", "#FF112233"), repo.settings.first())
    }

    @Test
    fun folderPositionNeedsKeyAndUri() = runBlocking {
        repo.saveFolderPositionAndSync("", "u", "T", 5)
        repo.saveFolderPositionAndSync("Chill", " ", "T", 5)
        // A blank folder key or a blank track URI leaves nothing stored.
        assertTrue(repo.dao.getFolderPositionsSync().isEmpty())
    }

    @Test
    fun syncsWriteJsonFiles() = runBlocking {
        val id = repo.createFolder("Mix")!!
        repo.addTracksToFolder(id, listOf(t(1)))
        repo.renameTrack(t(1), "New")
        repo.saveFolderPositionAndSync("Chill", "u", "New", 5)
        assertEquals("New", json("folders.json").getJSONArray("tracks").getJSONObject(0).getString("trackTitle"))
        assertEquals("New", json("custom_names.json").getString("customTitle"))
        assertEquals(5, json("folder_positions.json").getInt("positionMs"))
    }
}
