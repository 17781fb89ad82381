/*
 * Works out which directory holds medical certificate images and can empty it. The base path comes
 * from shared preferences, with the app's files directory as a fallback. The path is looked up
 * again on every access, so a changed preference takes effect on the next use.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.content.Context
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

class MedicalCertificateImageStorage(val application: Context) {

    private val sdkMcImagesFolderName = "medical_certificates_images"

    fun cleanupMedicalCertificateImagesDirectory() {
        try {
            // Only direct entries are deleted; a subdirectory that still has contents stays
            // because File.delete returns false for it. If listFiles yields null (not a
            // directory), the resulting exception is caught and logged.
            medicalCertificateImagesDirectory.listFiles().forEach { it.delete() }
        } catch (ex: Exception) {
            LoggerProvider.getLogger().logException(ex)
        }
    }

    val medicalCertificateImagesDirectory: File
        get() {
            // A missing preference key yields an empty path, which is then handed to
            // ensureDirExists.
            val customFilesDirPath = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("CUSTOM_SDK_FILES_PATH", "")
            // If the custom directory cannot be ensured, images go under the app's "gallero-sdk"
            // files directory.
            return if (FileUtils.ensureDirExists(customFilesDirPath)) {
                FileUtils.getFilesDirOrShowError(customFilesDirPath, sdkMcImagesFolderName)
            } else {
                FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                    sdkMcImagesFolderName
                )
            }
        }
}
