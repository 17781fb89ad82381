package storage

import android.database.sqlite.SQLiteDatabase

/**
 * The engine's SQLite database, used from its own thread.
 */
interface Database {
    fun runSafely(tag: String, block: SQLiteDatabase.() -> Unit)

    fun <T> callOrDefault(tag: String, defaultValue: T, function: SQLiteDatabase.() -> T): T

    fun interface Factory {
        fun create(): Database
    }
}
