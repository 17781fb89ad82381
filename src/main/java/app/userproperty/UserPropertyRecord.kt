package app.userproperty

import android.database.sqlite.SQLiteDatabase

/**
 * A user property as stored in the "user_properties" table.
 */
internal interface UserPropertyRecord {
    val name: String
    val environmentId: String
    val userId: String
    val value: String
    val hasBeenSent: Boolean

    fun saveToDatabase(db: SQLiteDatabase): Boolean
}
