/*
 * Runs the Heap engine against a local MockWebServer and checks the uploaded batches: the method,
 * gzip encoding, environment id in the header and query, events and user properties, and that sent
 * data is not sent again. A second test checks the longer wait after a 503 and the return to the
 * normal interval. Uploads are scheduled on the main looper, so nextRequest advances that clock
 * while polling the server. Queued responses are served in order, one per request.
 */
package upload.heap

import android.content.Context
import io.heap.core.Heap
import io.heap.core.Options
import io.heap.core.common.proto.TrackProtos
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.net.URI
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Events tracked through the Heap facade reach a local ingestion stand-in as gzip-encoded batches;
 * a refused upload is retried after the longer interval.
 */
@RunWith(RobolectricTestRunner::class)
class UploadCoordinatorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun startServer() {
        // The device is online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // The shadowed ConnectivityManager reports the INTERNET capability on the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Bound to loopback on port 0, so a free port is chosen; server.url later builds the base
        // URI from it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        // Clears the engine field as HeapTest does, so each test initializes a new engine.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        Heap.stopRecording()
        server.shutdown()
    }

    private fun startRecording() {
        // uploadInterval is 0.2, which the retry test treats as the 200 ms interval.
        val options = Options(baseUri = URI(server.url("/ingest").toString()), uploadInterval = 0.2)
        Heap.getHeapApi(context).apply {
            initialize("env-7", options)
            setAppVisibility(true)
            startRecording()
        }
    }

    /**
     * Waits for the next upload, moving the clock (which schedules the uploads) 50 ms at a time;
     * returns it with the clock time that passed, or null after maxClockMillis.
     */
    private fun nextRequest(maxClockMillis: Long = 5_000): Pair<RecordedRequest, Long>? {
        // passed counts only looper time, so the returned value measures the scheduled delay: 800
        // ms means sixteen 50 ms steps, whatever real time the 20 ms polls took.
        var passed = 0L
        while (passed <= maxClockMillis) {
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it to passed }
            // Advances the scheduling clock so the next planned upload can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            passed += 50
        }
        return null
    }

    /** Waits until the engine has stored what the first upload is to carry. */
    private fun awaitStored(events: Int, userProperties: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val file = context.getDatabasePath("io.heap.db")
            if (file.exists()) {
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'user_properties'") > 0) {
                        val stored = db.rawQuery("SELECT payload FROM pending_messages", null).use { cursor ->
                            generateSequence { if (cursor.moveToNext()) cursor.getBlob(0) else null }
                                .count { TrackProtos.Message.parseFrom(it).event.hasCustom() }
                        }
                        if (stored >= events && DatabaseUtils.queryNumEntries(db, "user_properties") >= userProperties) return
                    }
                }
            }
            Thread.sleep(20)
        }
        throw AssertionError("Nothing stored to upload")
    }

    /**
     * The body is gzip-decoded first and then parsed as a MessageBatch.
     */
    private fun RecordedRequest.batch(): TrackProtos.MessageBatch =
        TrackProtos.MessageBatch.parseFrom(GZIPInputStream(body.inputStream()).readBytes())

    private fun TrackProtos.MessageBatch.eventNames() =
        messagesList.filter { it.hasEvent() && it.event.hasCustom() }.map { it.event.custom.name }

    @Test
    fun trackedEventsArriveGzippedWithTheEnvironmentAndAreMarkedSent() {
        // Two 200 responses, one for the first batch and one for the later upload.
        server.enqueue(MockResponse().setResponseCode(200))
        server.enqueue(MockResponse().setResponseCode(200))
        startRecording()
        Heap.addUserProperties(mapOf("tier" to "gold"))
        Heap.track("viewed", mapOf("item" to "book"))
        Heap.track("bought")
        // Waits for storage before the clock moves, so the first upload carries both events and
        // the user property, not just part of them.
        awaitStored(events = 2, userProperties = 1)

        val request = nextRequest()!!.first
        assertEquals("POST", request.method)
        assertEquals("env-7", request.getHeader("X-Heap-Env-Id"))
        assertEquals("gzip", request.getHeader("Content-Encoding"))
        assertEquals("env-7", request.requestUrl!!.queryParameter("a"))
        val batch = request.batch()
        assertEquals(listOf("viewed", "bought"), batch.eventNames())
        assertEquals("book", batch.messagesList.first { it.event.custom.name == "viewed" }.propertiesMap["item"]!!.string)
        // The u query parameter carries the id of the user in the batch.
        assertEquals(request.requestUrl!!.queryParameter("u"), batch.getMessages(0).user)
        val userProperties = batch.messagesList.single { it.hasUserProperties() }.userProperties
        assertEquals("gold", userProperties.propertiesMap["tier"]!!.string)

        // Sent data is not sent again.
        Heap.track("later")
        // After an accepted upload, the next batch holds only the new event and no user
        // properties.
        val next = nextRequest()!!.first.batch()
        assertEquals(listOf("later"), next.eventNames())
        assertTrue(next.messagesList.none { it.hasUserProperties() })
    }

    @Test
    fun aRefusedUploadIsRetriedAfterTheLongerInterval() {
        // The first upload is refused with 503 and its retry is accepted.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(200))
        startRecording()
        Heap.track("kept")

        val refused = nextRequest()!!.first
        // waited counts the clock from the refused request to the retry, and the retry carries the
        // same kept event.
        val (retried, waited) = nextRequest()!!
        assertEquals(listOf("kept"), refused.batch().eventNames())
        assertEquals(listOf("kept"), retried.batch().eventNames())
        // Four times the 200 ms interval; after the accepted retry the interval is 200 ms again.
        assertTrue("retried after $waited ms", waited >= 800)
        // Queued before tracking, so a response is ready when the next upload arrives.
        server.enqueue(MockResponse().setResponseCode(200))
        Heap.track("next")
        val (_, waitedAfterSuccess) = nextRequest()!!
        // Under 800 ms shows the wait went back to the 200 ms interval after the accepted retry.
        assertTrue("next upload after $waitedAfterSuccess ms", waitedAfterSuccess < 800)
    }
}
