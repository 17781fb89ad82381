/*
 * Finds the draft pages folder under a path read from the app's default shared preferences. It
 * throws when that path cannot be used as a directory.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageStorageBase
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Draft pages in the custom, user-defined SDK files directory.
 */
@Suppress("DEPRECATION")
internal class CustomDraftPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings) :
        PageStorageBase(pageStorageSettings), DraftPageStorage {
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        // If CUSTOM_SDK_FILES_PATH is not set, the preference read returns the empty-string
        // default, which is then checked by ensureDirExists.
        val customFilesPath = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("CUSTOM_SDK_FILES_PATH", "")
        // When ensureDirExists returns false, FileAccessException is thrown before any subfolder
        // is resolved.
        if (!FileUtils.ensureDirExists(customFilesPath)) {
            throw FileAccessException("Custom SDK files path cannot be empty.")
        }
        // The drafts sit in the snapping_draft_pages subfolder of the custom path.
        return FileUtils.getFilesDirOrShowError(customFilesPath, "snapping_draft_pages")
    }
}
