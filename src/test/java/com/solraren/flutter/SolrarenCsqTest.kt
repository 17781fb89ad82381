/*
 * Drives the CSQ engine through the "solraren" method channel as Dart would. It then checks what
 * reaches the Heap store, the telemetry properties and the SDK singletons. Setup clears the bridge
 * singleton and Heap's process-wide engine, starts a DartSide host, selects CSQ, starts with an
 * environment and opts in, in that order, and teardown sends "stop". Stored custom events are read
 * straight from the pending_messages table of "io.heap.db" and decoded as TrackProtos messages,
 * polling because the engine writes them asynchronously.
 */
package com.solraren.flutter

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.analytics.Analytics
import app.host.DartSide
import app.host.DartSide.Reply
import analytics.LogLevel
import com.solraren.android.api.bridge.xpf.XpfInterface
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import io.heap.core.Heap
import io.heap.core.common.proto.TrackProtos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.Telemetry

/**
 * The jobs of channel "solraren" on the CSQ bridge, which Dart chooses with "notifyIsCSQBridge" before any
 * other call; they end in the Heap engine and its "io.heap.db".
 */
@RunWith(RobolectricTestRunner::class)
class SolrarenCsqTest {
    /**
     * Recreated in every setup, so no replies or heard messages carry across tests.
     */
    private lateinit var dart: DartSide

    @Before
    fun chooseCsqAndStart() {
        // Cleared first so that the "notifyIsCSQBridge" call below selects the engine on a fresh
        // bridge, not on one left by an earlier test.
        SolrarenSDKBridge.resetInstance()
        // Heap keeps its engine for the process; each test starts from none, as an app does.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
        dart = DartSide.start()
        // Selecting CSQ here is why the legacy name "stopTracking" replies NotImplemented in the
        // first test.
        call("notifyIsCSQBridge")
        // Uploads go nowhere reachable: nothing listens on this local port.
        call("csqStart", mapOf("environmentId" to "env-1", "analyticsOptions" to mapOf("baseUrl" to "http://127.0.0.1:9/", "uploadInterval" to 30)))
        // Tracking is stored only while opted in: the first test shows an event tracked after
        // optOut is not stored.
        call("optIn")
    }

    @After
    fun stop() {
        // Sent after every test, each of which leaves the CSQ engine started.
        call("stop")
    }

    /**
     * Every call goes to the "solraren" channel, and the DartSide.Reply is returned so tests can
     * assert on Success, Error or NotImplemented.
     */
    private fun call(method: String, arguments: Any? = null) = dart.call("solraren", method, arguments)

    /**
     * Returns custom events in insertion order, or an empty list while the database file does not
     * exist yet; other message kinds are filtered out, so only tracked names appear in the lists
     * compared below.
     */
    private fun events(): List<TrackProtos.Message> {
        val file = dart.activity.getDatabasePath("io.heap.db")
        if (!file.exists()) return emptyList()
        // sqlite_master lists the schema; checking it avoids a query failure when the file exists
        // but the table has not been created yet.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'pending_messages'") == 0L) return emptyList()
            db.rawQuery("SELECT payload FROM pending_messages ORDER BY id", null).use { cursor ->
                return buildList { while (cursor.moveToNext()) add(TrackProtos.Message.parseFrom(cursor.getBlob(0))) }
                    .filter { it.hasEvent() && it.event.hasCustom() }
            }
        }
    }

    /** Waits until the event is stored, so every call made before it has run too. */
    private fun awaitEvent(name: String): TrackProtos.Message {
        // Ten-second limit, polled every 20 ms, which gives about 500 reads at most.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Takes the first stored event with that name, so a name tracked twice resolves to the
            // earlier one.
            events().firstOrNull { it.event.custom.name == name }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("Event $name was not stored")
    }

    /**
     * properties may be null; the argument map then carries a null "properties" entry.
     */
    private fun track(name: String, properties: Map<String, Any>? = null) =
        call("trackEvent", mapOf("name" to name, "properties" to properties))

    /**
     * Compares values as their string form, so a property sent as the number 2 reads back as "2".
     */
    private fun TrackProtos.Message.props() = propertiesMap.mapValues { it.value.string }

    @Test
    fun startConfiguresAndConsentPauseAndResumeDecideWhatIsStored() {
        // The legacy engine's names are not offered once CSQ is chosen.
        assertEquals(Reply.NotImplemented, call("stopTracking"))
        // The start's analyticsOptions reach Telemetry under this key; the integer 30 sent from
        // Dart reads back as the double 30.0.
        val configuration = Telemetry.instance.properties["product_analytics_configuration"] as Map<*, *>
        assertEquals(30.0, configuration["uploadInterval"])

        track("a")
        call("pauseTracking")
        track("b")
        call("resumeTracking")
        track("c")
        // Waiting here ensures the pause and resume calls have run before the consent changes that
        // follow.
        awaitEvent("c")
        call("optOut")
        track("d")
        call("optIn")
        track("e")

        assertEquals("env-1", awaitEvent("e").envId)
        // a is stored, b is dropped while paused, c is stored after resume, d is dropped while
        // opted out, and e is stored after opting back in.
        assertEquals(listOf("a", "c", "e"), events().map { it.event.custom.name })
    }

    @Test
    fun aStartWithADataSourceIdConfiguresTheSdkAsOneWithAnEnvironmentIdDoes() {
        // A second start in the same process, with dataSourceId in place of environmentId and an
        // interval of 45.
        call("csqStart", mapOf("dataSourceId" to "ds-2", "analyticsOptions" to mapOf("baseUrl" to "http://127.0.0.1:9/", "uploadInterval" to 45)))
        // Consent is sent again after this start, before tracking.
        call("optIn")
        track("a")

        val configuration = Telemetry.instance.properties["product_analytics_configuration"] as Map<*, *>
        // 45 is sent and 45.0 is read, so the later start replaced the configuration from setup;
        // the stored envId then shows the data source id used where the environment id was.
        assertEquals(45.0, configuration["uploadInterval"])
        assertEquals("ds-2", awaitEvent("a").envId)
    }

    @Test
    fun identifyNamesTheUserAndTheMetadataReachesDart() {
        // Subscribing makes the native side push metadata back to Dart, and those
        // "requestUpdateMetadata" messages are recorded in dart.heard.
        call("listenToMetadataChanges")
        call("identify", mapOf("userIdentifier" to "alice"))
        track("identified")
        // Awaited before resetIdentity so that this event is stored while the identity is still
        // set.
        val identified = awaitEvent("identified")
        call("resetIdentity")
        track("anonymous")
        call("sendUserIdentifier", mapOf("userIdentifier" to "alice-7"))

        assertEquals("alice", identified.identity)
        // After resetIdentity the stored message has no identity field at all, not an empty one.
        assertEquals(false, awaitEvent("anonymous").hasIdentity())
        // The last metadata push reflects sendUserIdentifier, and its userId must equal the reply
        // of getUserId.
        val metadata = dart.heard.last { it.second == "requestUpdateMetadata" }.third as Map<*, *>
        assertEquals("alice-7", (metadata["metadata"] as Map<*, *>)["identity"])
        assertEquals(Reply.Success((metadata["metadata"] as Map<*, *>)["userId"]), call("getUserId"))
    }

    @Test
    fun eventsCarryTheirSupportedPropertiesAndTheEventProperties() {
        // These event properties stay on every later event until they are removed or cleared.
        call("addEventProperties", mapOf("plan" to "pro", "region" to "eu"))
        call("addDynamicVar", mapOf("key" to "visits", "type" to "int", "value" to 3))
        // Of this call's properties only "count" is stored and the "date" one is absent; the
        // dynamic var's int 3 is stored as "3".
        track("first", mapOf("count" to mapOf("type" to "number", "value" to 2), "when" to mapOf("type" to "date", "value" to 1)))
        call("removeEventProperty", mapOf("name" to "plan"))
        track("second")
        // Clearing also drops the dynamic variable "visits", as the empty map for "third" shows.
        call("clearEventProperties")
        track("third")

        assertEquals(mapOf("plan" to "pro", "region" to "eu", "visits" to "3", "count" to "2"), awaitEvent("first").props())
        assertEquals(mapOf("region" to "eu", "visits" to "3"), awaitEvent("second").props())
        assertEquals(emptyMap<String, String>(), awaitEvent("third").props())
    }

    @Test
    fun screenviewsReachTheSdkAndTransactionsAreStored() {
        val source = mapOf("name" to "flutter_app", "version" to "2.1", "platform" to "flutter")
        // The name and version from heapSourceInfo become the screen view's metadata in
        // XpfInterface.
        call("trackScreenview", mapOf("screenName" to "Basket", "heapSourceInfo" to source))
        // Stored as a custom event named "transaction" with amount, currency and transactionId as
        // label; price 12.5 reads "12.5".
        call("trackTransaction", mapOf("price" to 12.5, "currency" to "USD", "transactionId" to "t-9"))
        // Dart's "Warning" maps to LogLevel.WARN.
        call("setLogLevel", mapOf("logLevel" to "Warning"))

        val screen = XpfInterface.screenViews.last()
        assertEquals(listOf("Basket", "flutter_app", "2.1"), listOf(screen.name, screen.metadata.name, screen.metadata.version))
        assertEquals(mapOf("amount" to "12.5", "currency" to "USD", "label" to "t-9"), awaitEvent("transaction").props())
        assertEquals(LogLevel.WARN, Analytics.eventTracker.logLevel)
        // No identify call was made in this test, so the builder holds no identity.
        assertNull(Analytics.eventBuilder.identity)
    }
}
