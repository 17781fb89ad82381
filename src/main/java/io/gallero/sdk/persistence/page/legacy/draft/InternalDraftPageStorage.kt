/*
 * Places the draft pages in a folder of their own under the SDK's folder in the app files
 * directory, for the page storage base to build on.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageStorageBase
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Draft pages in the default application directory, owned by the SDK.
 */
@Suppress("DEPRECATION")
internal class InternalDraftPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings) :
        PageStorageBase(pageStorageSettings), DraftPageStorage {
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        // The SDK root folder is resolved first, and the draft folder is nested inside it.
        val rootAppDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
        return FileUtils.getFilesDirOrShowError(rootAppDir.path, "snapping_draft_pages")
    }
}
