/*
 * Writes go through database.runSafely, and reads go through callOrDefault with an empty default.
 * Every method that adds session, message or property rows first calls createUser, so a user row
 * is requested before any row that refers to it. The uploader side reads users, unsent messages
 * and unsent properties, then marks what it sent. Sent rows stay until pruning, which drops
 * messages and sessions older than a window, or deletes messages one at a time until the payloads
 * fit a byte limit.
 */
package app.storage.heap

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.userproperty.AuxiliaryTableMetaData
import app.userproperty.EventsTableMetaData
import app.userproperty.PropertiesTableMetaData
import app.user.User
import app.userproperty.UserProperty
import io.heap.core.common.proto.CommonProtos.SessionInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import logging.Logger
import services.DataStorePruneService
import services.DataStoreSdkOperations
import services.DataStoreUploaderOperations
import services.PendingMessage
import storage.Database
import transform.EnvironmentSnapshot

/**
 * The engine's storage in "io.heap.db": users with their identity, sessions, pending messages and
 * user properties. Every call runs on the database's own thread.
 */
internal class HeapDataStore(
    openDatabase: () -> Database,
) : DataStoreSdkOperations, DataStoreUploaderOperations, DataStorePruneService {

    /**
     * The database is opened on first use, not when the store is built.
     */
    private val database: Database by lazy(openDatabase)

    override fun createUser(environmentId: String, userId: String, identity: String?, timestamp: Date) {
        database.runSafely("createUser") {
            val values = ContentValues().apply {
                put("environment_id", environmentId)
                put("user_id", userId)
                put("identity", identity)
                // creation_date is stored as epoch milliseconds, and getUsersToUpload orders users
                // by it.
                put("creation_date", timestamp.time)
            }
            // An existing user keeps its row (and its identity).
            insertWithOnConflict(AuxiliaryTableMetaData.TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    override fun setIdentity(environmentId: String, userId: String, identity: String?) {
        database.runSafely("setIdentity") {
            val values = ContentValues().apply {
                put("identity", identity)
                put("identity_has_been_sent", false)
            }
            // Matches only a row whose stored identity differs from the new one, so repeating the
            // same identity changes nothing; a real change clears identity_has_been_sent so the
            // identity is sent again.
            update(
                AuxiliaryTableMetaData.TABLE,
                values,
                "environment_id=? AND user_id=? AND identity IS NOT ?",
                arrayOf(environmentId, userId, identity)
            )
        }
    }

    override fun createSession(
        environment: EnvironmentState,
        userId: String,
        sessionId: String,
        timestamp: Date,
        sessionInfo: SessionInfo,
        target: EnvironmentSnapshot,
        isNewSession: Boolean
    ) {
        // The user row is ensured first, with the environment's identity only when it has one; an
        // existing row keeps its identity.
        createUser(environment.envId, userId, if (environment.hasIdentity()) environment.identity else null, timestamp)
        database.runSafely("createSession") {
            val values = ContentValues().apply {
                put("environment_id", environment.envId)
                put("user_id", userId)
                put("session_id", sessionId)
                put("last_event_date", timestamp.time)
            }
            // CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead of
            // failing, so a repeated session insert takes the new last_event_date.
            insertWithOnConflict(PropertiesTableMetaData.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    override fun insertPendingMessage(
        environmentId: String,
        userId: String,
        sessionId: String,
        timestamp: Date,
        message: TrackProtos.Message.Builder,
        target: EnvironmentSnapshot
    ) {
        createUser(environmentId, userId, if (message.hasIdentity()) message.identity else null, timestamp)
        // The message is serialized before the database block runs.
        val payload = message.build().toByteArray()
        database.runSafely("insertPendingMessage") {
            val values = ContentValues().apply {
                put("environment_id", environmentId)
                put("user_id", userId)
                put("session_id", sessionId)
                put("timestamp", timestamp.time)
                put("payload", payload)
            }
            // insertOrThrow raises an error on failure rather than returning -1.
            insertOrThrow(EventsTableMetaData.TABLE, null, values)
        }
    }

    override fun insertOrUpdateUserProperties(environmentId: String, userId: String, properties: Map<String, String>) {
        // A user row with no identity is added, stamped with the current time if the user is new.
        createUser(environmentId, userId, null, Date())
        database.runSafely("insertOrUpdateUserProperties") {
            // Each property is saved by its own call inside the same runSafely block.
            properties.forEach { (name, value) -> UserProperty(name, environmentId, userId, value).saveToDatabase(this) }
        }
    }

    override fun getUsersToUpload(): List<User> =
        database.callOrDefault("getUsersToUpload", emptyList()) {
            // There is no filter: every user row is returned, oldest creation_date first.
            query(AuxiliaryTableMetaData.TABLE, arrayOf("environment_id", "user_id", "identity"), null, null, null, null, "creation_date")
                .use { cursor ->
                    buildList {
                        while (cursor.moveToNext()) {
                            // Columns are read by position, matching the projection above.
                            add(User(cursor.getString(0), cursor.getString(1), cursor.getString(2)))
                        }
                    }
                }
        }

    override fun getPendingMessages(environmentId: String, userId: String, limit: Int): List<PendingMessage> =
        database.callOrDefault("getPendingMessages", emptyList()) {
            // Only unsent messages of this user, in id order, up to limit rows; for example, limit
            // 100 yields the 100 lowest unsent ids.
            query(
                EventsTableMetaData.TABLE,
                arrayOf("id", "payload"),
                "environment_id=? AND user_id=? AND has_been_sent=0",
                arrayOf(environmentId, userId),
                null,
                null,
                "id",
                limit.toString()
            ).use { cursor ->
                buildList {
                    while (cursor.moveToNext()) add(PendingMessage(cursor.getLong(0), cursor.getBlob(1)))
                }
            }
        }

    override fun markMessagesSent(ids: List<Long>) {
        database.runSafely("markMessagesSent") {
            val values = ContentValues().apply { put("has_been_sent", true) }
            // One UPDATE runs per id; an empty list writes nothing.
            ids.forEach { update(EventsTableMetaData.TABLE, values, "id=?", arrayOf(it.toString())) }
        }
    }

    override fun getPendingUserProperties(environmentId: String, userId: String): Map<String, String> =
        database.callOrDefault("getPendingUserProperties", emptyMap()) {
            query(
                "user_properties",
                null,
                "environment_id=? AND user_id=? AND has_been_sent=0",
                arrayOf(environmentId, userId),
                null,
                null,
                null
            ).use { cursor ->
                buildMap {
                    // Rows with the same property name collapse into one map entry, and the last
                    // one read wins.
                    while (cursor.moveToNext()) {
                        val property = UserProperty.UserPropertyMapper.fromCursor(cursor)
                        put(property.name, property.value)
                    }
                }
            }
        }

    override fun markUserPropertiesSent(environmentId: String, userId: String, properties: Map<String, String>) {
        database.runSafely("markUserPropertiesSent") {
            properties.forEach { (name, value) -> UserProperty.markAsSent(this, environmentId, userId, name, value) }
        }
    }

    override fun pruneOldData(environmentId: String, lookBackWindowDays: Int, now: Date) {
        // The cutoff is in epoch milliseconds; with a 7-day window it is now minus 604,800,000.
        val cutoff = now.time - lookBackWindowDays * DAY_MILLIS
        database.runSafely("pruneOldData") {
            val removed = delete(
                EventsTableMetaData.TABLE,
                "environment_id=? AND timestamp<?",
                arrayOf(environmentId, cutoff.toString())
            )
            // Sessions are pruned by their last event date with the same cutoff; only the message
            // count is logged.
            delete(PropertiesTableMetaData.TABLE, "environment_id=? AND last_event_date<?", arrayOf(environmentId, cutoff.toString()))
            if (removed > 0) Logger.debug("Pruned $removed messages older than $lookBackWindowDays days.")
        }
    }

    override fun pruneToSize(maximumBytes: Long) {
        // A zero or negative maximum turns size pruning off.
        if (maximumBytes <= 0) return
        database.runSafely("pruneToSize") {
            // Sent messages go first, then the oldest pending ones, until the payloads fit.
            while (payloadBytes() > maximumBytes) {
                // Each pass re-sums the payloads and deletes a single row, so the loop stops as
                // soon as the total is at or below the maximum.
                val oldest = compileStatement(
                    "SELECT id FROM pending_messages ORDER BY has_been_sent DESC, id LIMIT 1"
                ).use { it.simpleQueryForLong() }
                delete(EventsTableMetaData.TABLE, "id=?", arrayOf(oldest.toString()))
            }
        }
    }

    /**
     * COALESCE turns the sum over an empty table into 0, so the loop above ends once no messages
     * remain.
     */
    private fun SQLiteDatabase.payloadBytes(): Long =
        compileStatement("SELECT COALESCE(SUM(LENGTH(payload)), 0) FROM pending_messages").use { it.simpleQueryForLong() }

    companion object {
        /**
         * One day is 86,400,000 ms.
         */
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
