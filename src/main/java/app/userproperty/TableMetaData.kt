package app.userproperty

import android.database.sqlite.SQLiteDatabase

/**
 * The "pending_messages" table: each stored message (events, sessions, pageviews) as its proto
 * bytes, until it is uploaded.
 */
internal object EventsTableMetaData {
    const val TABLE = "pending_messages"

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS "pending_messages" (
                "id" INTEGER PRIMARY KEY AUTOINCREMENT,
                "environment_id" TEXT NOT NULL,
                "user_id" TEXT NOT NULL,
                "session_id" TEXT NOT NULL,
                "timestamp" INTEGER NOT NULL,
                "payload" BLOB NOT NULL,
                "has_been_sent" INTEGER DEFAULT 0,
                FOREIGN KEY("environment_id", "user_id")
                    REFERENCES "users"("environment_id", "user_id")
                        ON DELETE CASCADE
            );
            """.trimIndent()
        )
    }
}

/**
 * The "sessions" table: each session of a user and when it last had an event.
 */
internal object PropertiesTableMetaData {
    const val TABLE = "sessions"

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS "sessions" (
                "environment_id" TEXT NOT NULL,
                "user_id" TEXT NOT NULL,
                "session_id" TEXT NOT NULL,
                "last_event_date" INTEGER NOT NULL,
                PRIMARY KEY("environment_id", "user_id", "session_id"),
                FOREIGN KEY("environment_id", "user_id")
                    REFERENCES "users"("environment_id", "user_id")
                        ON DELETE CASCADE
            );
            """.trimIndent()
        )
    }
}

/**
 * The "users" table: each user of an environment with its identity, and whether that identity
 * has been uploaded.
 */
internal object AuxiliaryTableMetaData {
    const val TABLE = "users"

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS "users" (
                "environment_id" TEXT NOT NULL,
                "user_id" TEXT NOT NULL,
                "identity" TEXT,
                "creation_date" INTEGER NOT NULL,
                "identity_has_been_sent" INTEGER DEFAULT 0,
                PRIMARY KEY("environment_id", "user_id")
            );
            """.trimIndent()
        )
    }
}
