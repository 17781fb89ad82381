package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Page storage handler that handler page objects stored in the default application
 * directory, owned by Gallero SDK.
 */
internal class InternalPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings) : io.gallero.sdk.persistence.page.legacy.PageStorageBase(pageStorageSettings) {
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        // Resolves to <app files>/gallero-sdk/snapping_pages, which keeps the layout of the custom
        // storage.
        val rootAppDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
        val snappingsDir = FileUtils.getFilesDirOrShowError(rootAppDir.path, "snapping_pages")
        return snappingsDir
    }
}
