/*
 * Maps each blob type to a local file under a binaries folder, which goes under the custom SDK
 * files path from the given preferences when one is set, or else under gallero-sdk in the app
 * files dir. OCR blobs go one level deeper, in a tessdata subfolder. Every path is rebuilt on each
 * access, so a changed preference applies on the next call.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.content.SharedPreferences
import blobstore.BlobType
import io.gallero.sdk.util.FileUtils
import java.io.File

class BlobStoreStrategy(
        private val application: Application,
        private val preferences: SharedPreferences
) {

    fun getLocalFileFor(blobType: BlobType): File {
        // An OCR blob resolves to binaries/tessdata/<filename>, and any other blob to
        // binaries/<filename>.
        if (blobType.isOcrBlob) {
            return ocrDataDirectory.resolve(blobType.filename)
        }
        return binariesDirectory.resolve(blobType.filename)
    }

    val ocrDataDirectory: File
        get() = binariesDirectory.resolve("tessdata")

    val binariesDirectory: File
        get() {
            val customSdkDir = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            // A preference that is null or "" selects the default location in the app files dir.
            return if (customSdkDir.isNullOrEmpty()) {
                FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, BINARIES_DIR_NAME)
            } else FileUtils.getFilesDirOrShowError(customSdkDir, BINARIES_DIR_NAME)
        }

    companion object {
        @Deprecated("")
        const val BINARIES_DIR_NAME = "binaries"
    }
}
