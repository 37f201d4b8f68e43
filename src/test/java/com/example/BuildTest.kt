/*
 * Runs three checks against MainActivity, which the compose rule launches before each test. The
 * first checks that every generated resource id resolves back to its own type and name. The second
 * checks that a folder's track order written through the repository reads back in the same order.
 * The third checks that the app starts on the splash and reaches Home after the delay.
 */
package com.example

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.local.LoopCountDatabase
import com.example.data.repository.AudioRepository
import com.example.data.repository.FolderTracksMapFlow
import com.example.data.repository.updateFolderTrackOrderAndSync
import com.example.model.AudioTrack
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BuildTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun handWrittenIdsNameTheirResources() {
        val res = rule.activity.resources
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                // Style resources use dots where their R field names use underscores, so a field
                // A_B is compared with "style/A.B".
                val name = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                assertEquals("${type.simpleName}/$name", "${res.getResourceTypeName(field.getInt(null))}/${res.getResourceEntryName(field.getInt(null))}")
            }
        }
    }

    @Test
    fun databaseOpensAndKeepsTrackOrder() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = LoopCountDatabase.create(context)
        val repository = AudioRepository(db.dao(), context)
        val tracks = (1L..3L).map { AudioTrack(it, Uri.parse("content://media/$it"), "T$it", "A", "B", 1000, "", 0, 0) }
        repository.updateFolderTrackOrderAndSync(tracks.reversed(), 7)
        // The tracks are written as 3, 2, 1, so reading back T3, T2, T1 shows that the stored
        // order is kept rather than the id order.
        assertEquals(listOf("T3", "T2", "T1"), FolderTracksMapFlow(db.dao().getTracksForFolder(7)).first().map { it.title })
        db.close()
    }

    @Test
    fun startsOnSplashThenHome() {
        // The splash and the (closed) drawer's header both name the app.
        rule.onAllNodesWithText("Tuny Music").assertCountEquals(2)
        rule.onNodeWithContentDescription("Open menu").assertDoesNotExist()
        // Advancing the test clock by 2 s passes the splash's 1.5 s delay, after which Home's menu
        // button exists.
        rule.mainClock.advanceTimeBy(2000)
        rule.onNodeWithContentDescription("Open menu").assertExists()
    }
}
