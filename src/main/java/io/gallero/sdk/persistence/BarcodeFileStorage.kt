package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

/**
 * Resolves the barcode images folder on every access, so a changed custom files path takes effect
 * on the next call.
 */
class BarcodeFileStorage(val application: Application) {

    /**
     * Name of the directory used to store barcode images.
     */
    private val barcodeImagesDirName = "barcode_images"

    /** Delete all files from the barcode images directory */
    fun cleanupBarcodeImagesDirectory() {
        try {
            val dir = barcodeImagesDirectory
            // Only top-level entries are deleted. A subfolder that still has content stays,
            // because delete() leaves non-empty directories in place. A null listing throws here
            // and is logged below instead of propagating.
            dir.listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Returns the barcode images directory, depending on the currently configured SDK files
     * directory and whether it's possible to use it.
     */
    val barcodeImagesDirectory: File
        get() {
            val customSdkDir = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("CUSTOM_SDK_FILES_PATH", "")
            // The custom path is used only when ensureDirExists accepts it. Otherwise the folder
            // goes under gallero-sdk in the app files dir.
            return if (FileUtils.ensureDirExists(customSdkDir)) {
                FileUtils.getFilesDirOrShowError(customSdkDir, barcodeImagesDirName)
            } else FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(
                    application,
                    "gallero-sdk"
                ).path,
                barcodeImagesDirName
            )
        }
}
