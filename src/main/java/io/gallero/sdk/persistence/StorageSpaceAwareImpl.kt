/*
 * Reports free, total and used disk space for the storage that holds the custom SDK files path,
 * read from default shared preferences. The context is held only until the preferences are first
 * loaded.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

class StorageSpaceAwareImpl(context: Context): StorageSpaceAware {
    private var context: Context? = context
    private lateinit var preferences: SharedPreferences

    private fun loadPreferences() {
        // Loading runs once. Later calls reuse the cached preferences, after which the context has
        // been released and is null.
        if (this::preferences.isInitialized) return

        preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        context = null
    }

    override val availableDiskSpace: Long get() {
            loadPreferences()
            val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            return getStorageFreeSpaceBytes(customFilesPath!!)
    }

    override val totalDiskSpace: Long get() {
            loadPreferences()
            val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            return getStorageTotalSpaceBytes(customFilesPath!!)
    }

    override val usedDiskSpace: Long get() {
        // Used space is the difference of two separate reads that each read the preference again,
        // e.g. a total of 64_000 and 10_000 free give 54_000.
        return totalDiskSpace - availableDiskSpace
    }
}
