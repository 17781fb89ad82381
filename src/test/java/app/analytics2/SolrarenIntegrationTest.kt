package app.analytics2

import android.database.sqlite.SQLiteDatabase
import app.host.DartSide
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import io.heap.core.Heap
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pageview.PageviewProperties
import pageview.SourceInfo
import solraren.SolrarenBootstrap

/**
 * The Solraren integration as the app joins it: the legacy SDK started and opted in on "solraren", recording
 * started on "heap_flutter_bridge"; the events the engine stores carry the session-replay properties of the
 * screen view sent on "solraren".
 */
@RunWith(RobolectricTestRunner::class)
class SolrarenIntegrationTest {
    private val initialized = SolrarenBootstrap::class.java.getDeclaredField("initialized").apply { isAccessible = true }
    private lateinit var dart: DartSide

    @Before
    fun startBothSdks() {
        // The engine and the integration live for the process; each test starts from none, as an app does.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
        initialized.setBoolean(null, false)
        SolrarenSDKBridge.resetInstance()
        dart = DartSide.start()
        dart.call("solraren", "stopTracking")
        dart.call("solraren", "start")
        dart.call("solraren", "optIn")
        val start = mapOf("environmentId" to "11", "options" to mapOf("baseUri" to "http://127.0.0.1:9/"))
        dart.call("heap_flutter_bridge", "startRecording", start)
        // The integration joins the engine on its own queue after the start.
        val deadline = System.currentTimeMillis() + 10_000
        while (!initialized.getBoolean(null) && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @After
    fun stop() {
        Heap.stopRecording()
    }

    /** Tracks [name] on "heap_flutter_bridge" and gives the event once the engine has stored it. */
    private fun track(name: String): TrackProtos.Message {
        dart.call("heap_flutter_bridge", "track", mapOf("event" to name))
        return stored(name)
    }

    private fun stored(name: String): TrackProtos.Message {
        val file = dart.activity.getDatabasePath("io.heap.db")
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (file.exists()) SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                runCatching { db.rawQuery("SELECT payload FROM pending_messages", null) }.getOrNull()?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val message = TrackProtos.Message.parseFrom(cursor.getBlob(0))
                        if (message.event.custom.name == name) return message
                    }
                }
            }
            Thread.sleep(20)
        }
        throw AssertionError("Event $name was not stored")
    }

    @Test
    fun anEventAfterAScreenViewCarriesTheReplayPropertiesOfThatScreenViewAndTheSdksVisitor() {
        dart.call("solraren", "send", mapOf("screenName" to "Home", "customVars" to emptyList<Any>()))
        val checkout = track("checkout")

        // The screen view reached the integration source, which made it the engine's pageview.
        assertEquals("Home", checkout.pageviewInfo.title)
        val properties = checkout.csProperties
        assertEquals((dart.call("solraren", "getUserId") as DartSide.Reply.Success).value, properties.csuu)
        assertEquals("1", properties.cspvid)
        assertEquals("11", properties.cspid)
        val pageviewTime = checkout.pageviewInfo.time.let { it.seconds * 1000 + it.nanos / 1_000_000 }
        assertEquals(pageviewTime.toString(), properties.csts)
    }

    @Test
    fun anEventTheIntegrationTracksBelongsToItsScreenViewAfterAnotherPageview() {
        dart.call("solraren", "send", mapOf("screenName" to "Home", "customVars" to emptyList<Any>()))
        val core = Heap.heapApi!!.core
        core.trackPageview(PageviewProperties(title = "Other"), Date(), SourceInfo("app", "1", "Android"), null, null)

        core.trackEvent("ofTheIntegration", emptyMap(), Date(), SourceInfo("cs_integration", "0.8.8", "Android"), null)
        assertEquals("Home", stored("ofTheIntegration").pageviewInfo.title)
        assertEquals("Other", track("ofTheApp").pageviewInfo.title)
    }

    @Test
    fun anEventBeforeAnyScreenViewOrWithTheSdkOptedOutCarriesNone() {
        assertFalse(track("early").hasCsProperties())

        dart.call("solraren", "send", mapOf("screenName" to "Home", "customVars" to emptyList<Any>()))
        dart.call("solraren", "optOut")
        assertFalse(track("optedOut").hasCsProperties())
    }
}
