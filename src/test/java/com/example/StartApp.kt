package com.example

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.stubs.FakeMediaStore
import com.example.util.NetworkUtils
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start command: `mvn -q test -Dtest=StartApp` launches MainActivity under Robolectric
 * with the stand-ins of stubs/ and prints what its screen shows, first the splash, then Home.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        NetworkUtils.hotspotGatewayIp = "127.0.0.1" // runs point the hotspot address at this machine
        FakeMediaStore.install(rule.activity)
        println("== Splash\n" + screenTexts())
        rule.mainClock.advanceTimeBy(2000)
        rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("Track options").fetchSemanticsNodes().isNotEmpty() }
        println("== Home\n" + screenTexts())
    }

    private fun screenTexts(): String {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            if (node.boundsInWindow.right <= 0f) return // off screen, as the closed drawer is
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[field] $it" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "[icon] $it" }
            node.children.forEach(::walk)
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return lines.joinToString("\n") { "  $it" }
    }
}
