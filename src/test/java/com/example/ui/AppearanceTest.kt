/*
 * Runs UI checks on three drawer pages. Appearance must apply dark mode and the teal accent at
 * once and keep them after recreate. About must show the name and leave on Back, and Support must
 * step to the QR and return through both the system back and the top bar. open() passes the splash
 * and opens an item from the drawer. color() reads the colour a text node was laid out with.
 */
package com.example.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.stubs.FakeMediaStore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppearanceTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun open(item: String) {
        FakeMediaStore.install(rule.activity)
        rule.mainClock.advanceTimeBy(2000)
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText(item).performClick()
    }

    private fun color(text: String): Color {
        val out = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's layout result, whose input style holds the
        // resolved text colour.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(out)
        return out[0].layoutInput.style.color
    }

    /**
     * Polls until "Dark" shows the foreground colour and "Theme" shows the accent, because new
     * colours appear only after recomposition.
     */
    private fun themed(fg: Color, accent: Color) = rule.waitUntil { color("Dark") == fg && color("Theme") == accent }

    @Test
    fun darkModeAndAccentApplyAtOnceAndAfterRestart() {
        open("Appearance")
        themed(Color.Black, Color(0xFF6200EE))
        rule.onNodeWithText("Dark").performClick()
        rule.onNodeWithContentDescription("Teal").performClick()
        themed(Color.White, Color(0xFF03DAC5))
        rule.activityRule.scenario.recreate()
        themed(Color.White, Color(0xFF03DAC5))
        rule.onNodeWithText("Dark").assertIsSelected()
        rule.onNodeWithContentDescription("Teal").assertIsSelected()
    }

    @Test
    fun aboutShowsTheNameAndGoesBack() {
        open("About")
        // The closed drawer also holds the name off screen, so only nodes whose right edge is past
        // x 0 count.
        val onScreen = SemanticsMatcher("on screen") { it.boundsInWindow.right > 0f }
        rule.onAllNodesWithText("Tuny Music").filterToOne(onScreen).assertExists()
        rule.onAllNodesWithText("Precision Looper").filterToOne(onScreen).assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Plays your music", substring = true).assertDoesNotExist()
    }

    @Test
    fun supportStepsToTheQrAndBack() {
        open("Support")
        rule.onNodeWithText("Support with UPI").performClick()
        rule.onNodeWithContentDescription("UPI payment QR code").assertIsDisplayed()
        // The system back from the QR returns to the intro, so the button can be clicked again.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Support with UPI").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Support with UPI").assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        // From the intro, Back leaves the screen.
        rule.onNodeWithText("Support with UPI").assertDoesNotExist()
    }
}
