package com.example.ui

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties.TestTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.model.UserFolder
import com.example.stubs.FakeMediaStore
import com.example.ui.screens.FolderDetailScreen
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
    private val open = mutableStateOf(true)

    private fun show(user: Boolean, vararg ids: Long) {
        FakeMediaStore.install(rule.activity)
        val repo = rule.activity.repository
        val folder = runBlocking {
            val tracks = repo.tracks.first().filter { it.id in ids }
            val id = if (user) repo.createFolder("Mix")!!.also { repo.addTracksToFolder(it, tracks) } else -1L
            UserFolder(id, "Mix", 0, tracks)
        }
        rule.runOnUiThread {
            rule.activity.setContent { if (open.value) FolderDetailScreen(folder, repo, rule.activity.playerManager) { open.value = false } }
        }
    }

    private fun reopen() {
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Mix").assertDoesNotExist()
        open.value = true
    }

    private fun order() = rule.onAllNodes(SemanticsMatcher("row") { TestTag in it.config }).fetchSemanticsNodes()
        .sortedBy { it.boundsInRoot.top }.map { it.config[TestTag].removePrefix("folder_track_").toLong() }

    private fun expect(vararg ids: Long) = runCatching { rule.waitUntil(3000) { order() == ids.toList() } }
        .also { assertEquals(ids.toList(), order()) }

    private fun row(id: Long) = rule.onNodeWithTag("folder_track_$id")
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
        rule.activity.playerManager.run { next(); assertEquals(1L, playbackState.value.currentTrack?.id) }
    }

    @Test
    fun selectionIsRemovedAndDoneLeavesIt() {
        show(true, 1, 2, 3, 4)
        expect(1, 2, 3, 4)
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
        show(false, 1, 2)
        rule.onNodeWithText("Mix").assertExists()
        expect(1, 2)
        button("Move down", 1)
        expect(2, 1)
    }
}
