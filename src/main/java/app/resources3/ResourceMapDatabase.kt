/*
 * Resolves a displayed string to a resource identifier of the form appId:type/res_name by querying
 * an SQLite database that is copied from the app's assets. Constructing the helper installs or
 * refreshes that copy, keyed to the app's version code, before any lookup runs. Lookups match
 * against rows for the current locale, then its language, then a default locale, and return the
 * best-ranked match. LazyDatabaseProvider creates one instance on first request and hands it out
 * as the StringResolver.
 */
package app.resources3

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.content.pm.PackageManager
import android.os.Build

import logging.Logger

import java.io.File

// Maps displayed string values back to resource names using a prebuilt database
// that is copied from the app's assets.
class ResourceMapDatabase private constructor(private val context: Context) :
    StringResolver, SQLiteOpenHelper(
        context.applicationContext,
        "resource_map.db",
        null,
        getVersionCode(context).coerceAtLeast(1)
    ) {

    private val databaseFile = context.getDatabasePath("resource_map.db")

    /**
     * The copy is made during construction, so the file is in place before readableDatabase first
     * opens it in lookupString.
     */
    init {
        ensureInstalled()
    }

    @Synchronized
    override fun lookupString(searchValue: String): String? {
        // Strip bidirectional formatting characters before matching
        var searchStr = searchValue.replace("[\u200E\u200F\u202A-\u202E]".toRegex(), "").trim()
        // Only the first configured locale is used, so en_US gives localeFullStr "en-rUS" and
        // language "en".
        val locale = context.resources.configuration.locales[0]
        val localeFullStr =
            locale.language + (if (locale.country.isNotEmpty()) "-r${locale.country}" else "")

        val localePrecedence = arrayOf(localeFullStr, locale.language)
        // The arguments follow the placeholder order: the search text, then full locale and
        // language for the WHERE clause, then again for the ORDER BY ranking.
        val selectionArgs = arrayOf(searchStr, localePrecedence[0], localePrecedence[1],
            localePrecedence[0], localePrecedence[1])

        // Stored values act as LIKE patterns against the input, so a row can use % or _ wildcards,
        // escaped with a backslash. Ranking puts the exact locale at 1, the bare language at 2 and
        // default at 3, and LIMIT 1 keeps the best.
        val query =
            "SELECT m.appId || ':' || m.type || '/' || s.res_name\n" +
            "FROM string_map s\n" +
            "JOIN metadata m ON s.meta_id = m.id\n" +
            "WHERE ? LIKE s.value ESCAPE '\\' \n" +
            "AND (s.locale = ? OR s.locale = ? OR s.locale = 'default') \n" +
            "ORDER BY \n" +
            "    CASE \n" +
            "        WHEN s.locale = ? THEN 1 \n" +
            "        WHEN s.locale = ? THEN 2 \n" +
            "        ELSE 3 \n" +
            "    END ASC\n" +
            "LIMIT 1"

        var result: String? = null
        try {
            readableDatabase.rawQuery(query, selectionArgs).use {
                result = if (it.moveToFirst()) {
                    it.getString(0)
                } else {
                    null
                }
            }
            return result
        } catch (e: Exception) {
            Logger.error("Resource lookup for string ($searchValue) failed to execute.", e)
        }
        return result
    }

    /**
     * No schema is built here because the file's contents come entirely from the asset copy.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    fun ensureInstalled() {
        val currentVersion = getVersionCode(context)
        val preferences = context.getSharedPreferences("heap_res_db_prefs", Context.MODE_PRIVATE)
        // The default of -1 makes the first run copy for any non-negative version code.
        val cachedVersion = preferences.getInt("last_installed_version", -1)

        // If the database does not exist or its version is too old, re-copy it from assets
        if (!databaseFile.exists() || currentVersion > cachedVersion) {
            // Closing first drops any open handle to the file being replaced, and the next
            // readableDatabase call reopens the new copy.
            close()
            // The version is recorded only on success, so a failed copy is retried on the next
            // call.
            if (copyFromAssets()) {
                preferences.edit()
                    .putInt("last_installed_version", currentVersion).apply()
            }
        }
    }

    fun copyFromAssets(): Boolean {
        try {
            databaseFile.parentFile?.mkdirs()
            context.assets.open("resource_map.db").use { inputStream -> // Copy to a temp file then rename to prevent corruption if interrupted

                val tempFile = File(context.cacheDir, "temp_res.db")
                tempFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }

                // Renaming fails between different file systems, so the fallback copies the bytes
                // and removes the temporary file.
                if (!tempFile.renameTo(databaseFile)) {
                    tempFile.copyTo(databaseFile, overwrite = true)
                    tempFile.delete()
                }
            }
            return true
        } catch (e: Exception) {
            Logger.warn("Failed to copy database from assets.", e)
        }
        return false
    }

    companion object {
        /**
         * On P and newer, the long code is reduced modulo Int.MAX_VALUE, so 2147483648 becomes 1.
         * A missing package yields 1, and the constructor raises anything lower to 1.
         */
        private fun getVersionCode(context: Context): Int {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    (pInfo.longVersionCode % Int.MAX_VALUE).toInt()
                } else {
                    @Suppress("DEPRECATION") pInfo.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                1
            }
        }
    }

    class LazyDatabaseProvider(private val context: Context) : StringResolver.Provider {
        /**
         * The lazy delegate builds a single instance, and its copy check runs only when
         * getDatabase is first called.
         */
        private val lazyDatabase = lazy { ResourceMapDatabase(context) }

        fun getDatabase(): ResourceMapDatabase {
            return  lazyDatabase.value
        }

        override fun getResolver(): StringResolver {
            return getDatabase()
        }
    }
}
