package app.analytics2

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import io.heap.core.Heap
import io.heap.core.Options
import io.heap.core.common.proto.TrackProtos
import java.net.URI
import java.util.Date
import models.SessionModels
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.GoldenTriplet
import solraren.SolrarenBootstrap
import solraren.SolrarenSource

/**
 * The Solraren integration joined to the engine when recording starts: the events the engine stores
 * carry the session-replay properties of the current screen view.
 */
@RunWith(RobolectricTestRunner::class)
class SolrarenIntegrationTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun newEngine() {
        // The engine and the integration live for the process; each test starts from none, as an app does.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
        SolrarenBootstrap::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    }

    @After
    fun stop() {
        Heap.stopRecording()
    }

    private fun stored(name: String): TrackProtos.Message? {
        val file = context.getDatabasePath("io.heap.db")
        if (!file.exists()) return null
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'pending_messages'") == 0L) return null
            db.rawQuery("SELECT payload FROM pending_messages ORDER BY id", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val message = TrackProtos.Message.parseFrom(cursor.getBlob(0))
                    if (message.event.custom.name == name && message.hasCsProperties()) return message
                }
            }
        }
        return null
    }

    @Test
    fun trackedEventCarriesTheSessionReplayPropertiesOfTheScreenView() {
        Heap.getHeapApi(context).apply {
            initialize("env-1", Options(baseUri = URI("http://127.0.0.1:9/")))
            startRecording()
        }
        // The integration joins the engine on its own queue after the start, so events tracked
        // before that carry nothing.
        val deadline = System.currentTimeMillis() + 10_000
        var checkout: TrackProtos.Message? = null
        while (checkout == null && System.currentTimeMillis() < deadline) {
            Heap.track("checkout")
            Thread.sleep(50)
            checkout = stored("checkout")
        }

        val properties = checkout!!.csProperties
        assertEquals("7", properties.cspid)
        assertEquals("3", properties.cspvid)
        assertEquals("2", properties.cssn)
        assertEquals("1700000000000", properties.csts)
        assertEquals("visitor-1", properties.csuu)
        assertEquals("cs:7%2Fvisitor-1%2F2%2F3%2F1700000000000", checkout.csValue)
    }
}

/**
 * The session-replay SDK's side of the channel, found by the integration through ServiceLoader: its
 * current screen view is pageview 3 of session 2 of project 7.
 */
internal class ReplaySdk : BridgeChannel {
    override val bridgeVersion = 1

    override fun registerSource(source: SolrarenSource) {}

    override fun sendHeapPageview(name: String, timestamp: Long) {}

    override fun updateSession(session: SessionModels.SessionIdentity?) {}

    override fun sendSessionStart(triplet: GoldenTriplet) {}

    override fun getReplayProperties(timestamp: Date) =
        BridgeChannel.ReplayProperties(7, 3, 2, 1_700_000_000_000L, "visitor-1")
}
