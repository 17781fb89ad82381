package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

class StorageSpaceAwareImpl(context: Context): StorageSpaceAware {
    /**
     * Holds the context only until preferences are loaded, then drops it so this instance doesn't
     * keep it alive.
     */
    private var context: Context? = context
    private lateinit var preferences: SharedPreferences

    private fun loadPreferences() {
        // Must return early after the first load. Context is null by then, so reaching the next
        // line again would throw.
        if (this::preferences.isInitialized) return

        preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        context = null
    }

    override fun getAvailableDiskSpace(): Long {
            loadPreferences()
            val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            return getStorageFreeSpaceBytes(customFilesPath!!)
    }

    override fun getTotalDiskSpace(): Long {
            loadPreferences()
            val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            return getStorageTotalSpaceBytes(customFilesPath!!)
    }

    override fun getUsedDiskSpace(): Long {
        // Total and free space are two separate reads, so writes between them can skew the result.
        return getTotalDiskSpace() - getAvailableDiskSpace()
    }
}
