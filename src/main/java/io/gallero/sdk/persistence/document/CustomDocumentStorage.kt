/*
 * Keeps documents in a documents folder under the custom SDK files path from default shared
 * preferences, with no fallback to the app files dir.
 */
package io.gallero.sdk.persistence.document

import android.app.Application
import androidx.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File

class CustomDocumentStorage(
    private val application: Application
) : DocumentStorageBase() {

    override fun getDocumentsDirectory(): File = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        val customSdkDir = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("CUSTOM_SDK_FILES_PATH", "")
        // When ensureDirExists rejects the path, a FileAccessException is thrown instead. The
        // lookup runs under the shared storage lock.
        if (!FileUtils.ensureDirExists(customSdkDir)) {
            throw FileAccessException("Custom SDK files path cannot be empty.")
        } else {
            FileUtils.getFilesDirOrShowError(customSdkDir, "documents")
        }
    }
}
