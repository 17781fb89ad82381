package io.gallero.sdk.persistence.document

import android.app.Application
import io.gallero.sdk.util.FileUtils
import java.io.File

/** DocumentStorage implementation that stores everything within the internal app directory */
internal class InternalDocumentStorage(
    private val application: Application
) : DocumentStorageBase() {

    /**
     * Always gallero-sdk/documents in the app files dir. The custom files path setting is ignored.
     */
    override fun getDocumentsDirectory(): File = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        FileUtils.getFilesDirOrShowError(
            FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
            "documents"
        )
    }
}
