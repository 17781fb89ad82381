/*
 * Calls WebViewBridge's wrappers in the order the CSQ layer uses. It then feeds page messages
 * through a WebViewMessageHandler bound to CsqWebViewApiImpl and reads the resulting interactions
 * back from the engine's "io.heap.db". Setup clears Heap's engine field by reflection, so
 * initialize runs while no engine exists.
 */
package facade

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.webview.WebViewMessageHandler
import com.solraren.internal.CsqWebViewApiImpl
import io.heap.core.Heap
import io.heap.core.Options
import io.heap.core.common.proto.TrackProtos
import java.net.URI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The web view bridge as the CSQ layer drives it: initialize before the engine exists, start once
 * the app is visible, and interactions a page's script reports through its web view are stored by the engine.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun newEngine() {
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Returns interaction events in insertion order, or an empty list while the file or the
     * pending_messages table is missing; all other messages are skipped.
     */
    private fun interactions(): List<TrackProtos.Event.Interaction> {
        val file = context.getDatabasePath("io.heap.db")
        if (!file.exists()) return emptyList()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'pending_messages'") == 0L) return emptyList()
            db.rawQuery("SELECT payload FROM pending_messages ORDER BY id", null).use { cursor ->
                return buildList {
                    while (cursor.moveToNext()) {
                        val message = TrackProtos.Message.parseFrom(cursor.getBlob(0))
                        if (message.event.hasInteraction()) add(message.event.interaction)
                    }
                }
            }
        }
    }

    @Test
    fun anInteractionLoggedAfterAPendingInitializeIsStored() {
        // Sent while no engine exists; the stored interactions below show that it still takes
        // effect once visibility and start follow.
        WebViewBridge.initializeSafely("env-5", Options(baseUri = URI("http://127.0.0.1:9/")))
        WebViewBridge.setAppVisibilitySafely(context, true)
        WebViewBridge.startRecordingSafely()
        // A page's script messages, as the web view hands them on: a click, then a submit.
        val messages = WebViewMessageHandler(CsqWebViewApiImpl)
        // handleMessage returns false for this message and true for the next, and the test fixes
        // both returns.
        assertFalse(messages.handleMessage(JSONObject("""{"type": 6, "data": {"hrchy": "div#main > button#buy.primary", "text": "Buy"}}""")))
        assertTrue(messages.handleMessage(JSONObject("""{"type": 101, "data": {"hrchy": "form#order"}}""")))

        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s until both interactions are written; the destructuring
        // below throws if fewer arrived.
        while (interactions().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Order follows the table's ids, so the click message comes first.
        val (click, submit) = interactions()
        assertEquals("click", click.kind)
        assertEquals("div#main > button#buy.primary", click.hierarchy)
        assertEquals("Buy", click.label)
        assertEquals("submit", submit.kind)
        assertEquals("form#order", submit.hierarchy)
        // Stops recording so the engine does not run into the next test.
        WebViewBridge.stopRecordingSafely()
    }
}
