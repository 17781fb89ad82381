/*
 * Checks how RecordingUrlBuilder picks its base address, how the event trackers turn what they saw
 * into request parameters, and what reset clears.
 */
package app.tracking2

import org.robolectric.RuntimeEnvironment
import h9.SamplingMode
import m8.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import p9.ScreenEvent
import p9.SessionEvent
import preferences.PreferenceKey
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class RecordingUrlTest {
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0)

    @Test
    fun theUrlComesFromTheProjectUnlessADeveloperOverrideIsStored() {
        // A project configuration carrying a session-replay base address.
        val configuration = Configuration(Configuration.ProjectConfiguration(Configuration.SessionReplay("https://replay.test")))

        assertEquals("https://replay.test/v2/recording-mobile", RecordingUrlBuilder(PreferenceStore(preferences), configuration).url)
        // Without a session-replay section only the recording path is left.
        assertEquals("/v2/recording-mobile", RecordingUrlBuilder(PreferenceStore(preferences), Configuration()).url)
        // commit writes synchronously, so the next builder sees the developer override, stored
        // under the enum constant's name, and it wins over the project address.
        preferences.edit().putString(PreferenceKey.DEVELOPER_SESSION_REPLAY_URL.name, "http://127.0.0.1:8080").commit()
        assertEquals("http://127.0.0.1:8080/v2/recording-mobile", RecordingUrlBuilder(PreferenceStore(preferences), configuration).url)
    }

    @Test
    fun theParametersFollowTheEventsSeenUntilReset() {
        val screens = ScreenEventTracker()
        val sessions = SessionEventTracker()
        val lastTime = LastEventTimeTracker()
        // Every event goes to all three trackers, in the order session at 20, screen at 30, screen
        // at 10.
        listOf(SessionEvent(20), ScreenEvent(30), ScreenEvent(10)).forEach { event ->
            listOf(screens, sessions, lastTime).forEach { it.onEvent(event) }
        }

        assertEquals("etrp" to "true", ScreenEventParam(screens).toParam())
        assertEquals("etrs" to "true", SessionEventParam(sessions).toParam())
        // The time is 30, not the final 10, so the tracker keeps the largest time seen rather than
        // the latest one.
        assertEquals("let" to "30", LastEventTimeParam(lastTime).toParam())
        assertEquals("rt" to "7", SamplingModeParam(SamplingMode.FORCE_RECORD).toParam())
        // Only the screen and time trackers are reset; the session tracker keeps its state and is
        // not checked again.
        screens.reset()
        lastTime.reset()
        assertEquals("etrp" to "false", ScreenEventParam(screens).toParam())
        assertEquals("let" to "0", LastEventTimeParam(lastTime).toParam())
    }
}
