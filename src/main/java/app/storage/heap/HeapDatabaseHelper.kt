/*
 * Opens the SQLite database that holds events and user properties. On first creation it builds
 * four tables through their metadata helpers. Every writable connection switches on foreign key
 * enforcement when it opens. Schema upgrades are not handled.
 */
package app.storage.heap

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.userproperty.AuxiliaryTableMetaData
import app.userproperty.EventsTableMetaData
import app.userproperty.PropertiesTableMetaData
import app.userproperty.UserProperty
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import logging.Logger as Logger2

class HeapDatabaseHelper(
    context: Context,
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    override fun onCreate(db: SQLiteDatabase) {
        EventsTableMetaData.createTable(db)
        UserProperty.createTable(db)
        PropertiesTableMetaData.createTable(db)
        AuxiliaryTableMetaData.createTable(db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            SQLiteInstrumentation.execSQL(db, "PRAGMA foreign_keys=ON;")
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Only a warning is logged and nothing is migrated, so a version increase would leave the
        // existing tables unchanged.
        Logger2.warn("Heap DB onUpgrade is not supported.")
    }

    companion object {
        private const val DATABASE_NAME = "io.heap.db"
        private const val DATABASE_VERSION = 1
    }
}
