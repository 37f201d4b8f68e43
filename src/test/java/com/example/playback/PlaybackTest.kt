/*
 * Drives AudioPlayerManager from MainActivity both through its API and through the UI. The tests
 * cover queue order and bounds, seek clamping, the mini player, the now playing screen, a
 * configuration change and folder position records. Each test calls tracks() first, which installs
 * the media rows, passes the splash and takes the player manager. idle() then advances the main
 * looper so playback time moves.
 */
package com.example.playback

import android.content.res.Configuration
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.model.AudioTrack
import com.example.stubs.FakeMediaStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class PlaybackTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var pm: AudioPlayerManager
    private val state get() = pm.playbackState.value

    /**
     * This must run before pm is touched, because pm is lateinit and is only assigned here after
     * the 2 s clock advance.
     */
    private fun tracks(): List<AudioTrack> {
        FakeMediaStore.install(rule.activity)
        rule.mainClock.advanceTimeBy(2000)
        pm = rule.activity.playerManager
        return runBlocking { rule.activity.repository.tracks.first() }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun click(d: String) = rule.onNodeWithContentDescription(d).performClick()
    /**
     * A node holding the track's title together with a "Next track" button marks the mini player
     * rather than a list row.
     */
    private fun bar(t: AudioTrack) = rule.onNode(hasText(t.displayTitle) and hasAnyDescendant(hasContentDescription("Next track")))

    @Test
    fun playsAlongTheQueueSeeksAndStops() {
        val q = tracks()
        pm.playTrack(q[0], q)
        assertEquals(PlaybackState(q[0], true, 0, q[0].durationMs), state)
        idle(3000)
        assertTrue(state.isPlaying && state.positionMs >= 2500)
        assertFalse(pm.previous())
        assertTrue(pm.next())
        assertEquals(q[1], state.currentTrack)
        idle(4000)
        pm.seekBy(-10_000)
        // Seeking 10 s back from about 4 s clamps to 0.
        assertEquals(0, state.positionMs)
        pm.seekTo(q[1].durationMs - 3000)
        idle(100)
        pm.seekBy(10_000)
        // After idle(100) the position is 2.9 s before the end. The 10 s forward clamps to the
        // duration, and a second later the third track is current.
        assertEquals(q[1].durationMs, state.positionMs)
        idle(1000)
        assertEquals(q[2], state.currentTrack)
        pm.next()
        // From q[2], one next() reaches the last track q[3], and the next call returns false. When
        // q[3] ends it stays current but stops playing.
        assertFalse(pm.next())
        idle(q[3].durationMs + 1000)
        assertEquals(q[3], state.currentTrack)
        assertFalse(state.isPlaying)
        pm.stop()
        assertEquals(PlaybackState(), state)
    }

    @Test
    fun miniPlayerPausesResumesSkipsAndDismisses() {
        val q = tracks()
        bar(q[0]).assertDoesNotExist()
        pm.playTrack(q[0], q)
        bar(q[0]).assertExists()
        click("Pause")
        assertFalse(state.isPlaying)
        click("Play")
        assertTrue(state.isPlaying)
        click("Next track")
        bar(q[1]).assertExists()
        click("Dismiss and remove mini player")
        assertNull(state.currentTrack)
        bar(q[1]).assertDoesNotExist()
    }

    @Test
    fun nowPlayingMovesThroughTheQueueAndSeeks() {
        val q = tracks()
        pm.playTrack(q[0], q)
        bar(q[0]).performClick()
        rule.onNodeWithText(q[0].displayArtist).assertExists()
        click("Next")
        assertEquals(q[1], state.currentTrack)
        click("Previous")
        assertEquals(q[0], state.currentTrack)
        click("Forward 10 seconds")
        // The 500 ms ranges allow for time that passes while the clicks run.
        assertTrue(state.positionMs in 10_000..10500)
        click("Rewind 10 seconds")
        assertTrue(state.positionMs < 500)
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(60_000f) }
        assertTrue(state.positionMs in 60_000..60500)
        click("Pause")
        assertFalse(state.isPlaying)
        click("Back")
        bar(q[0]).assertExists()
    }

    @Test
    fun turningThePhoneKeepsTheActivityAndItsTrackPlaying() {
        val q = tracks()
        val phone = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = phone.get()
        activity.playerManager.playTrack(q[0], q)
        phone.configurationChange(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            screenWidthDp = 640
            screenHeightDp = 360
        })
        // The same instance after the orientation change shows the activity was not recreated, and
        // its track keeps playing.
        assertSame(activity, phone.get())
        assertTrue(activity.playerManager.playbackState.value.isPlaying)
    }

    @Test
    fun folderPlaybackRecordsItsPosition() {
        val q = tracks()
        val dao = rule.activity.repository.dao
        // Polls up to 100 rounds, idling the looper 50 ms and sleeping 20 ms of real time each
        // round, because the position row is written asynchronously. The !! fails the test if no
        // row appears.
        fun rowFor(t: AudioTrack) = (1..100).firstNotNullOfOrNull {
            idle(50); Thread.sleep(20)
            runBlocking { dao.getFolderPositionsSync() }.find { it.trackUri == t.uri.toString() }
        }!!
        // The whole queue is played and paused first, yet the final check finds only the "Chill"
        // key.
        pm.playTrack(q[0], q)
        pm.pause()
        val chill = q.filter { it.folderName == "Chill" }
        pm.playTrack(chill[0], chill)
        idle(5000)
        pm.next()
        // Leaving a track with next() records about 5 s for it; pausing later records about 2 s
        // for the second.
        assertTrue(rowFor(chill[0]).positionMs in 5000..5100)
        idle(2000)
        pm.pause()
        assertTrue(rowFor(chill[1]).positionMs in 2000..2100)
        assertEquals(listOf("Chill"), runBlocking { dao.getFolderPositionsSync() }.map { it.folderKey })
    }
}
