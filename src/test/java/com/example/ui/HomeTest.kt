/*
 * Compose UI tests that drive the main activity against FakeMediaStore, which is installed before
 * each test and filled with four tracks. The tests cover the drawer, search, sort, playback,
 * multi-select into folders, rename, delete with consent, and the folders page. Helpers find nodes
 * by text or content description. The shown() helper reads the on-screen order of the tracks,
 * which is how the search and sort tests compare results.
 */
package com.example.ui

import android.app.Activity
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.stubs.FakeMediaStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var store: FakeMediaStore
    private val titles = listOf("Morning Loop", "Bassline Study", "Night Drive", "alpha Waves")

    @Before
    fun start() {
        // The store is installed through the running activity, then the clock is advanced 2000 ms
        // and the list gets up to 5000 ms to show a known title before any test starts.
        store = FakeMediaStore.install(rule.activity)
        rule.mainClock.advanceTimeBy(2000)
        rule.waitUntilAtLeastOneExists(hasText("Night Drive"), 5000)
    }

    private fun click(t: String) = rule.onNodeWithText(t).performClick()
    /**
     * Matches the title only under a scrollable ancestor, so a track row is picked rather than the
     * same text elsewhere on screen.
     */
    private fun row(t: String) = rule.onNode(hasText(t) and hasAnyAncestor(hasScrollAction()))
    /**
     * Clicks the icon with description d that sits inside the node carrying text of, such as one
     * row's options button.
     */
    private fun icon(d: String, of: String) = rule.onNode(hasContentDescription(d) and hasAnyAncestor(hasText(of))).performClick()
    private fun gone(t: String) = rule.waitUntilDoesNotExist(hasText(t), 5000)
    /**
     * The test treats the screen as Home exactly when an "Open menu" button exists.
     */
    private fun home() = rule.onAllNodesWithContentDescription("Open menu").fetchSemanticsNodes().isNotEmpty()
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    private fun drawerItem(t: String) = rule.onNode(hasText(t) and isSelectable())
    private val player get() = rule.activity.playerManager.playbackState.value
    /**
     * Takes the first node of each title present and sorts by its y position, giving visible
     * titles top to bottom; absent titles are dropped, so a list that filters out two tracks
     * yields two names.
     */
    private fun shown() = titles.mapNotNull { t -> rule.onAllNodesWithText(t).fetchSemanticsNodes().firstOrNull()?.let { t to it.positionInRoot.y } }
        .sortedBy { it.second }.map { it.first }

    @Test
    fun drawerItemsOpenTheirScreensBackReturnsHome() {
        for (label in listOf("Home", "Now Playing", "Appearance", "Support", "About")) {
            rule.onNodeWithContentDescription("Open menu").performClick()
            drawerItem(label).assertIsDisplayed().performClick()
            // Still selected but no longer displayed, meaning the drawer closed after the pick.
            drawerItem(label).assertIsSelected().assertIsNotDisplayed()
            // Only the "Home" entry should leave the menu button present; every other entry must
            // lead back to Home through back().
            assertEquals(label == "Home", home())
            if (!home()) back()
            assertTrue(home())
        }
    }

    @Test
    fun searchFiltersByTitleArtistAlbumAndBackClears() {
        rule.onNodeWithContentDescription("Search").performClick()
        val field = rule.onNode(hasSetTextAction())
        // "roads" is in no title, so it must match through artist or album. "ANA" and "WAVES" test
        // that matching ignores case.
        for ((query, expected) in listOf("ANA" to listOf("alpha Waves", "Morning Loop"), "roads" to listOf("Night Drive"), "WAVES" to listOf("alpha Waves"))) {
            field.performTextReplacement(query)
            assertEquals(expected, shown())
        }
        // A Back key press in the field must close search and restore all four tracks.
        field.performKeyInput { pressKey(Key.Back) }
        field.assertDoesNotExist()
        assertEquals(4, shown().size)
    }

    @Test
    fun sortMenuOrdersTheList() {
        for ((mode, expected) in listOf(
            "Duration" to listOf("alpha Waves", "Night Drive", "Morning Loop", "Bassline Study"),
            "Date added" to listOf("alpha Waves", "Morning Loop", "Night Drive", "Bassline Study"),
            "Artist" to listOf("Morning Loop", "alpha Waves", "Bassline Study", "Night Drive"),
            "Title" to listOf("alpha Waves", "Bassline Study", "Morning Loop", "Night Drive")
        )) {
            rule.onNodeWithContentDescription("Sort").performClick()
            click(mode)
            assertEquals(expected, shown())
        }
    }

    @Test
    fun tapPlaysWithTheFilteredQueueAndTapOnCurrentOpensNowPlaying() {
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("ana")
        row("alpha Waves").performClick()
        assertTrue(player.isPlaying)
        // The queue is the filtered list in shown order, so next() after "alpha Waves" must reach
        // "Morning Loop".
        rule.activity.playerManager.next()
        assertEquals("Morning Loop", player.currentTrack?.title)
        row("Morning Loop").performClick()
        drawerItem("Now Playing").assertIsSelected()
        assertTrue(!home())
    }

    @Test
    fun longPressCheckboxesAddToNewFolderAndDone() {
        row("Night Drive").performTouchInput { longClick() }
        // The long-pressed row already counts as one selection, and ticking the first box brings
        // the count to two. The next two clicks untick and retick it, so the folder gets two
        // tracks.
        val box = rule.onAllNodes(isToggleable())[0]
        box.performClick()
        rule.onNodeWithText("2 selected").assertExists()
        box.performClick()
        box.performClick()
        click("Add to folder")
        val field = rule.onNode(hasSetTextAction())
        // A blank name must leave the dialog open, because the same field is reused after the
        // first Create.
        field.performTextInput(" ")
        click("Create")
        field.performTextReplacement("Road")
        click("Create")
        gone("Create")
        click("Done")
        rule.onAllNodes(isToggleable()).assertCountEquals(0)
        click("Folders")
        rule.onNode(hasText("Road") and hasText("2 tracks")).assertExists()
    }

    @Test
    fun renameRefusesBlankAndShowsTheNewTitle() {
        icon("Track options", "Night Drive")
        click("Rename")
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement(" ")
        click("Save")
        field.performTextReplacement("Late Drive")
        click("Save")
        gone("Night Drive")
        row("Late Drive").assertExists()
    }

    @Test
    fun deleteLaunchesConsentAndHidesTheTrackOnOk() {
        icon("Track options", "Night Drive")
        click("Delete")
        // Waiting for idle lets the started consent intent be recorded before it is read.
        rule.waitForIdle()
        val consent = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals("com.example.stubs.CONFIRM_DELETE", consent.intent.action)
        // The rows are removed before RESULT_OK is delivered, so the store no longer holds the
        // track when the app handles the result.
        store.consentToDelete()
        shadowOf(rule.activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        gone("Night Drive")
    }

    @Test
    fun foldersPageOpensFoldersAndDeletesAUserFolder() {
        runBlocking { rule.activity.repository.createFolder("Mix") }
        click("Folders")
        icon("Folder options", "Chill")
        // The folder "Chill" offers no Delete; only "Mix", which was created through the
        // repository, is deleted at the end.
        rule.onNodeWithText("Delete").assertDoesNotExist()
        click("Play")
        assertEquals("Chill", player.currentTrack?.folderName)
        for (folder in listOf("Chill", "Mix")) {
            click("Folders")
            click(folder)
            assertTrue(!home())
            back()
        }
        click("Folders")
        icon("Folder options", "Mix")
        click("Delete")
        gone("Mix")
    }
}
