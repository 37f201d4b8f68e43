/*
 * Opens a folder from Home's Folders tab and checks its track list. The tests cover reordering and
 * removal that last after reopening, tap-to-play in the shown order, multi-select removal and a
 * device folder. order() reads rows by their "folder_track_<id>" tags, sorted by vertical
 * position. expect() waits for the order and asserts it either way.
 */
package com.example.ui

import androidx.compose.ui.semantics.SemanticsProperties.TestTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.stubs.FakeMediaStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FolderDetailTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * show(false) sets this to "Chill", so folders() and open() look for the device folder's card
     * instead.
     */
    private var name = "Mix"

    // Opens the folder as a user would: past the splash, Home's Folders tab, then its card.
    private fun show(user: Boolean, vararg ids: Long) {
        FakeMediaStore.install(rule.activity)
        val repo = rule.activity.repository
        // For a user folder, the ids choose which of the repository's tracks go into it.
        if (user) runBlocking { repo.addTracksToFolder(repo.createFolder(name)!!, repo.tracks.first().filter { it.id in ids }) }
        else name = "Chill"
        rule.mainClock.advanceTimeBy(2000)
        open()
    }

    private fun folders() {
        rule.onNodeWithText("Folders").performClick()
        rule.waitUntil(3000) { rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun open() {
        folders()
        rule.onNodeWithText(name).performClick()
    }

    private fun reopen() {
        rule.onNodeWithContentDescription("Back").performClick()
        open()
    }

    private fun order() = rule.onAllNodes(SemanticsMatcher("row") { TestTag in it.config }).fetchSemanticsNodes()
        .sortedBy { it.boundsInRoot.top }.map { it.config[TestTag].removePrefix("folder_track_").toLong() }

    /**
     * runCatching swallows the timeout, so the assertion after it reports the actual order against
     * the expected one.
     */
    private fun expect(vararg ids: Long) = runCatching { rule.waitUntil(3000) { order() == ids.toList() } }
        .also { assertEquals(ids.toList(), order()) }

    private fun row(id: Long) = rule.onNodeWithTag("folder_track_$id")
    /**
     * Every row has its own move and remove buttons, so the button is matched inside the row with
     * that tag.
     */
    private fun button(name: String, id: Long) = rule.onNode(hasContentDescription(name) and hasAnyAncestor(hasTestTag("folder_track_$id"))).performClick()

    @Test
    fun reorderAndRemoveAreKeptAndTapPlaysInOrder() {
        show(true, 1, 2, 3)
        expect(1, 2, 3)
        button("Move down", 1)
        expect(2, 1, 3)
        button("Move up", 3)
        expect(2, 3, 1)
        reopen()
        expect(2, 3, 1)
        button("Remove", 3)
        reopen()
        expect(2, 1)
        row(2).performClick()
        // Playing track 2 with the folder order 2, 1 means next() lands on track 1.
        rule.activity.playerManager.run { next(); assertEquals(1L, playbackState.value.currentTrack?.id) }
    }

    @Test
    fun selectionIsRemovedAndDoneLeavesIt() {
        show(true, 1, 2, 3, 4)
        expect(1, 2, 3, 4)
        // The long press starts selection, and the later plain tap adds a second row.
        row(1).performTouchInput { longClick() }
        row(3).performClick()
        rule.onNodeWithText("2 selected").assertExists()
        rule.onNodeWithText("Remove").performClick()
        reopen()
        expect(2, 4)
        row(4).performTouchInput { longClick() }
        rule.onNodeWithText("1 selected").assertExists()
        rule.onNodeWithText("Done").performClick()
        rule.onNodeWithText("1 selected").assertDoesNotExist()
    }

    @Test
    fun deviceFolderOpensWithItsTracks() {
        show(false)
        expect(1, 2)
        button("Move down", 1)
        expect(2, 1)
        // A track that goes while the card is shown leaves the folder it then opens.
        rule.onNodeWithContentDescription("Back").performClick()
        folders()
        runBlocking { rule.activity.repository.markTracksDeleted(listOf(FakeMediaStore.readRows()[1].uri.toString())) }
        // Waits until exactly three nodes read "1 track", so the counts reflect the deletion
        // before the folder is opened.
        rule.waitUntil(3000) { rule.onAllNodesWithText("1 track").fetchSemanticsNodes().size == 3 }
        rule.onNodeWithText(name).performClick()
        expect(1)
    }
}
