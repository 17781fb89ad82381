/*
 * Finds the pages directory under a base path read from default shared preferences. The base must
 * pass FileUtils.ensureDirExists before the snapping_pages subdirectory is resolved beneath it.
 * The lookup is repeated on every call, so a changed preference takes effect at once.
 */
package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Page storage handler that handler page objects stored in a custom
 * user-defined SDK file directory.
 */
internal class CustomPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings):
        PageStorageBase(pageStorageSettings) {
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val customFilesPath = defaultSharedPreferences.getString("CUSTOM_SDK_FILES_PATH", "")
        if (!FileUtils.ensureDirExists(customFilesPath)) {
            // Thrown whenever ensureDirExists returns false, not only for an empty path, despite
            // the message.
            throw FileAccessException("Custom SDK files path cannot be empty.")
        }
        val base = FileUtils.getFilesDirOrShowError(customFilesPath, "snapping_pages")
        return base
    }
}
