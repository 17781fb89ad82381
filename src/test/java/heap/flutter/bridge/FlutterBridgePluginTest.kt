/*
 * Talks to the "heap_flutter_bridge" channel as Dart would and checks that start, track and
 * identify calls end up as custom events in the Heap store. It also checks that unknown or
 * malformed calls are refused. Setup clears Heap's process-wide engine by reflection and teardown
 * stops recording, so each test sees a new engine.
 */
package heap.flutter.bridge

import android.database.sqlite.SQLiteDatabase
import app.host.DartSide
import io.heap.core.Heap
import io.heap.core.common.proto.TrackProtos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlutterBridgePluginTest {
    @Before
    fun newEngine() {
        // Heap keeps its engine for the process; each test starts from none, as an app does.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        Heap.stopRecording()
    }

    private fun DartSide.bridge(method: String, arguments: Any?) = call("heap_flutter_bridge", method, arguments)

    /** The stored custom event of that name, once the engine has written it. */
    private fun DartSide.awaitEvent(name: String): TrackProtos.Message {
        // Polls every 20 ms for up to 10 s, with no ordering, and returns the first matching row
        // it finds.
        val file = activity.getDatabasePath("io.heap.db")
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (file.exists()) {
                // The query sits in runCatching because the table may be missing while the file
                // exists; a failure just means another try.
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    runCatching { db.rawQuery("SELECT payload FROM pending_messages", null) }.getOrNull()?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val message = TrackProtos.Message.parseFrom(cursor.getBlob(0))
                            if (message.hasEvent() && message.event.hasCustom() && message.event.custom.name == name) return message
                        }
                    }
                }
            }
            Thread.sleep(20)
        }
        throw AssertionError("Event $name was not stored")
    }

    @Test
    fun trackAndIdentifyCallsAreStoredByTheEngine() {
        val dart = DartSide.start()
        val start = mapOf("environmentId" to "env-1", "options" to mapOf("baseUri" to "http://127.0.0.1:9/"))
        // startRecording replies Success(null) once the options map with baseUri is accepted.
        assertEquals(DartSide.Reply.Success(null), dart.bridge("startRecording", start))

        dart.bridge("track", mapOf("event" to "purchase", "properties" to mapOf("item" to "book", "count" to 2)))
        val purchase = dart.awaitEvent("purchase")
        assertEquals("env-1", purchase.envId)
        // The integer count 2 is stored as the string "2".
        assertEquals(mapOf("item" to "book", "count" to "2"), purchase.propertiesMap.mapValues { it.value.string })

        dart.bridge("identify", mapOf("identity" to "alice"))
        // Tracked after identify, so the stored event carries that identity.
        dart.bridge("track", mapOf("event" to "identified"))
        assertEquals("alice", dart.awaitEvent("identified").identity)
    }

    @Test
    fun unknownMethodsAreNotImplementedAndBadPayloadsAreRefused() {
        val dart = DartSide.start()

        // An unknown name replies NotImplemented, not an error.
        assertEquals(DartSide.Reply.NotImplemented, dart.bridge("flyToTheMoon", emptyMap<String, Any>()))
        // A bare string where a map is expected, or an identity that is not a string, both give
        // "BAD_ARGS".
        assertEquals("BAD_ARGS", (dart.bridge("track", "purchase") as DartSide.Reply.Error).code)
        assertEquals("BAD_ARGS", (dart.bridge("identify", mapOf("identity" to 42)) as DartSide.Reply.Error).code)
    }
}
