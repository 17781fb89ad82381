/*
 * Exercises the public Heap calls against a fresh engine in each test and checks what lands in the
 * SQLite file "io.heap.db", which the test opens read-only. Stored rows appear asynchronously, so
 * each check first polls for a named event through awaitEvent and only then reads the tables. The
 * field reset before each test and stopRecording after it keep one test's engine out of the next.
 * Events are found by name, so each test uses distinct event names.
 */
package io.heap.core

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import io.heap.core.common.proto.TrackProtos
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Heap facade as the app uses it: each call runs through the engine and leaves its rows in
 * "io.heap.db".
 */
@RunWith(RobolectricTestRunner::class)
class HeapTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Uploads go nowhere reachable: nothing listens on this local port.
    private val options = Options(baseUri = URI("http://127.0.0.1:9/"))

    /**
     * heapApi is private, so it is cleared through reflection; renaming that field makes this step
     * throw NoSuchFieldException.
     */
    @Before
    fun newEngine() {
        // Heap keeps its engine for the process; each test starts from none, as an app does.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        Heap.stopRecording()
    }

    /**
     * initialize must come before startRecording: callsBeforeStartAreNotRecorded shows that
     * startRecording on an uninitialized engine records nothing.
     */
    private fun start() {
        Heap.getHeapApi(context).apply {
            initialize("env-1", options)
            startRecording()
        }
    }

    /**
     * Returns an empty list instead of failing while the file or its tables are missing, so
     * polling callers can simply try again; args bind to the ? placeholders in order.
     */
    private fun <T> query(sql: String, vararg args: String, row: (android.database.Cursor) -> T): List<T> {
        val file = context.getDatabasePath("io.heap.db")
        if (!file.exists()) return emptyList()
        // Read-only and closed by use on every path, including the early returns, so the test
        // never holds a write handle on the engine's file.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            // The engine may not have made its tables yet.
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'pending_messages'") == 0L) return emptyList()
            db.rawQuery(sql, args).use { cursor ->
                return buildList { while (cursor.moveToNext()) add(row(cursor)) }
            }
        }
    }

    /**
     * Ordered by id, so the list follows storage order; any message without a custom event is
     * dropped.
     */
    private fun events(): List<TrackProtos.Message> =
        query("SELECT payload FROM pending_messages ORDER BY id") { TrackProtos.Message.parseFrom(it.getBlob(0)) }
            .filter { it.hasEvent() && it.event.hasCustom() }

    /** Waits until the event is stored, so every call made before it has run too. */
    private fun awaitEvent(name: String): TrackProtos.Message {
        // Polls every 20 ms for up to ten seconds of real time and takes the first stored event
        // with that name.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            events().firstOrNull { it.event.custom.name == name }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("Event $name was not stored")
    }

    /**
     * Each property is compared in its string form, so the Int 2 tracked below is expected as "2".
     */
    private fun TrackProtos.Message.props() = propertiesMap.mapValues { it.value.string }

    @Test
    fun trackStoresEachEventWithItsPropertiesInItsSession() {
        start()
        // The null-valued gift is expected to be absent from the stored event, and count to read
        // "2".
        Heap.track("purchase", mapOf("item" to "book", "count" to 2, "gift" to null))
        Heap.track("checkout")

        val purchase = awaitEvent("purchase")
        val checkout = awaitEvent("checkout")
        assertEquals(mapOf("item" to "book", "count" to "2"), purchase.props())
        assertEquals("env-1", purchase.envId)
        // Both events share one session id, and the sessions table holds exactly one row for that
        // user, carrying that id.
        assertEquals(purchase.sessionInfo.id, checkout.sessionInfo.id)
        val sessions = query("SELECT session_id FROM sessions WHERE user_id = ?", purchase.user) { it.getString(0) }
        assertEquals(listOf(purchase.sessionInfo.id), sessions)
    }

    @Test
    fun identifyNamesTheUserAndResetIdentityStartsAnAnonymousOne() {
        start()
        Heap.identify("alice")
        Heap.track("identified")
        val identified = awaitEvent("identified")
        assertEquals("alice", identified.identity)

        // After resetIdentity the next event has a new user id and no identity, yet alice's users
        // row stays; the new user's row has a null identity.
        Heap.resetIdentity()
        Heap.track("anonymous")
        val anonymous = awaitEvent("anonymous")
        assertNotEquals(identified.user, anonymous.user)
        assertTrue(!anonymous.hasIdentity())
        val users = query("SELECT user_id, identity FROM users") { it.getString(0) to it.getString(1) }.toMap()
        assertEquals("alice", users[identified.user])
        assertTrue(users.containsKey(anonymous.user))
        assertNull(users[anonymous.user])
    }

    @Test
    fun eventPropertiesAreAddedRemovedAndCleared() {
        start()
        // Event properties stay in force across track calls until they are removed or cleared;
        // each event carries the set current when it was tracked.
        Heap.addEventProperties(mapOf("plan" to "pro", "region" to "eu"))
        Heap.track("first")
        Heap.removeEventProperty("plan")
        Heap.track("second")
        Heap.clearEventProperties()
        Heap.track("third")

        assertEquals(mapOf("plan" to "pro", "region" to "eu"), awaitEvent("first").props())
        assertEquals(mapOf("region" to "eu"), awaitEvent("second").props())
        assertEquals(emptyMap<String, String>(), awaitEvent("third").props())
    }

    @Test
    fun userPropertiesAreStoredForTheCurrentUser() {
        start()
        // The marker event is tracked after the properties, so once it is stored the properties
        // are expected to be stored too, unsent (has_been_sent = 0) and with 42 as "42".
        Heap.addUserProperties(mapOf("tier" to "gold", "age" to 42))
        val user = awaitEventAfter { Heap.track("marker") }.user

        val stored = query("SELECT name, value FROM user_properties WHERE user_id = ? AND has_been_sent = 0", user) {
            it.getString(0) to it.getString(1)
        }.toMap()
        assertEquals(mapOf("tier" to "gold", "age" to "42"), stored)
    }

    @Test
    fun pausedAndStoppedRecordingStoresNothingAndResumeGoesOn() {
        start()
        val api = Heap.getHeapApi(context)
        Heap.track("before")
        val before = awaitEvent("before")

        // The event tracked while paused is dropped, and resuming keeps the same session id.
        api.pauseRecording()
        Heap.track("while paused")
        api.resumeRecording()
        Heap.track("resumed")
        val resumed = awaitEvent("resumed")
        assertEquals(before.sessionInfo.id, resumed.sessionInfo.id)

        Heap.stopRecording()
        Heap.track("after stop")
        // After stopRecording, startRecording alone records again without a second initialize;
        // "after stop" is dropped.
        api.startRecording()
        Heap.track("restarted")
        awaitEvent("restarted")

        // Exactly three names, in storage order, show that neither the paused call nor the stopped
        // call left a row.
        val names = events().map { it.event.custom.name }
        assertEquals(listOf("before", "resumed", "restarted"), names)
    }

    @Test
    fun callsBeforeStartAreNotRecorded() {
        // No engine exists yet, so these calls, and those made before initialize, leave no rows:
        // only "started" is stored, no user properties, and a users row without "bob".
        Heap.track("no engine")
        Heap.identify("bob")
        val api = Heap.getHeapApi(context)
        Heap.track("not started")
        Heap.addUserProperties(mapOf("tier" to "gold"))
        api.startRecording()
        Heap.track("not initialized")
        api.initialize("env-1", options)
        api.startRecording()
        Heap.track("started")
        awaitEvent("started")

        assertEquals(listOf("started"), events().map { it.event.custom.name })
        assertEquals(emptyList<String>(), query("SELECT name FROM user_properties") { it.getString(0) })
        assertEquals(listOf<String?>(null), query("SELECT identity FROM users") { it.getString(0) })
    }

    /**
     * The call must itself track an event named "marker", or the wait fails after ten seconds.
     */
    private fun awaitEventAfter(call: () -> Unit): TrackProtos.Message {
        call()
        return awaitEvent("marker")
    }
}
