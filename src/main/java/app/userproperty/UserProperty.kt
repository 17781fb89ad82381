/*
 * Keeps user properties in a SQLite table whose key is name, environment and user, and maps stored
 * rows back into records. createTable has to run before saving, reading or marking rows.
 * saveToDatabase adds a row only when no row with the same four values exists yet, and markAsSent
 * later sets that row's sent flag. The table's foreign key to "users" declares that deleting a
 * user deletes its properties.
 */
package app.userproperty

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import errors.DatabaseException
import logging.Logger

internal data class UserProperty(
  override val name: String,
  override val environmentId: String,
  override val userId: String,
  override val value: String,
  override val hasBeenSent: Boolean = false,
) : UserPropertyRecord {

  override fun saveToDatabase(db: SQLiteDatabase): Boolean {
    val values = ContentValues().apply {
      put("name", name)
      put("environment_id", environmentId)
      put("user_id", userId)
      put("value", value)
      // A saved row always starts unsent, so markAsSent is the only code here that sets the flag.
      put("has_been_sent", false)
    }
    runCatching {
      val recordCount = DatabaseUtils.queryNumEntries(
        db,
        "user_properties",
        "name=? AND environment_id=? AND user_id=? AND value=?",
        arrayOf(name, environmentId, userId, value)
      )
      // Only inserts when no identical row is stored yet.
      return if (recordCount > 0) {
        Logger.error("Encountered an error while inserting user property.")
        false
      } else {
        // The primary key leaves out value, so for the same name, environment and user a new value
        // replaces the stored row; a result of -1 means the insert failed and gives false.
        db.insertWithOnConflict(
          "user_properties",
          null,
          values,
          SQLiteDatabase.CONFLICT_REPLACE
        ) != -1L
      }
    }.getOrElse { failure ->
      if (failure is SQLException) return false
      // SQL errors give false, while any other failure is rethrown wrapped in DatabaseException.
      throw DatabaseException("Unexpected error writing user properties to database.", failure)
    }
  }

  object UserPropertyMapper {
    fun fromCursor(cursor: Cursor): UserPropertyRecord {
      fun columnIndexOf(columnName: String): Int = cursor.getColumnIndexOrThrow(columnName)
      // The sent flag is true only when the stored integer is exactly 1; a missing column makes
      // getColumnIndexOrThrow throw.
      return UserProperty(
        name = cursor.getString(columnIndexOf("name")),
        environmentId = cursor.getString(columnIndexOf("environment_id")),
        userId = cursor.getString(columnIndexOf("user_id")),
        value = cursor.getString(columnIndexOf("value")),
        hasBeenSent = cursor.getInt(columnIndexOf("has_been_sent")) == 1,
      )
    }
  }

  companion object {
    fun createTable(db: SQLiteDatabase) {
      db.execSQL(
        """
        CREATE TABLE IF NOT EXISTS "user_properties" (
            "name" TEXT NOT NULL,
            "environment_id" TEXT NOT NULL,
            "user_id" TEXT NOT NULL,
            "value" TEXT NOT NULL,
            "has_been_sent" INTEGER DEFAULT 0,
            PRIMARY KEY("name", "environment_id", "user_id"),
            FOREIGN KEY("environment_id", "user_id")
                REFERENCES "users"("environment_id", "user_id")
                    ON DELETE CASCADE
                    ON UPDATE NO ACTION
        );
      """.trimIndent()
      )
    }

    /**
     * The update also matches on value, so after a row's value has been replaced no row changes,
     * and the update count is not returned.
     */
    fun markAsSent(
      db: SQLiteDatabase,
      environmentId: String,
      userId: String,
      name: String,
      value: String
    ) {
      val values = ContentValues().apply {
        put("has_been_sent", true)
      }
      db.update(
        "user_properties",
        values,
        "environment_id=? AND user_id=? AND name=? AND value=?",
        arrayOf(environmentId, userId, name, value)
      )
    }
  }
}
