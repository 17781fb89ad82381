/*
 * Keeps the wrapper's folder layout as process-wide state and provides helpers to clear it.
 * setBaseWrapperDirectory must run first: it stores the base and creates temp_files and
 * images_from_pdf under it. Under SBSDKType.DS it also creates seven more subfolders, and the
 * lateinit fields throw until they are assigned. cleanupWrapperStorage deletes the base's direct
 * children, then recreates the folders. It also empties a storage folder that depends on
 * SBWrapper.sdkType, so sdkType must match between the two calls.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk.util.FileUtils
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType

import java.io.File

internal object SBStorageUtils {
    const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"

    const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"

    /**
     * This stays null until set, and cleanupWrapperStorage dereferences it with !!, so calling
     * cleanup first throws.
     */
    internal var baseWrapperDirectory: File? = null
        private set

    internal lateinit var tmpFilesDirectory: File
        private set

    /**
     * This has no private setter and is not assigned in this object. It must be set before
     * cleanupWrapperStorage runs under SBSDKType.BS, which reads it.
     */
    internal lateinit var baseNativeStorageDirectory: File

    internal lateinit var imagesFromPdfDirectory: File
        private set

    // region Directories used only with SBSDKType.DS
    internal lateinit var documentsOnImageDirectory: File
        private set

    internal lateinit var filteredImagesDirectory: File
        private set

    internal lateinit var rotatedImagesDirectory: File
        private set

    internal lateinit var snappedCheckImagesDirectory: File
        private set

    internal lateinit var capturedMcImagesDirectory: File
        private set

    internal lateinit var croppedGdrImagesDirectory: File
        private set

    lateinit var tiffFilesDirectory: File
        private set
    // endregion

    fun deleteTempFileQuietly(file: File): Boolean {
        // This returns FileUtils.delete's result, or false if it throws, so one failed deletion
        // never stops a cleanup loop.
        return try {
            FileUtils.delete(file)
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * This has the same behavior as deleteTempFileQuietly and is used for the children of
     * sbw_storage.
     */
    fun deleteStorageFileQuietly(file: File): Boolean {
        return try {
            FileUtils.delete(file)
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * This has the same behavior as deleteTempFileQuietly and is used for the children of
     * sbsdk-plugin-storage.
     */
    fun deleteSdkPluginFileQuietly(file: File): Boolean {
        return try {
            FileUtils.delete(file)
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Each child is deleted as a side effect inside the listFiles filter, and the returned array
     * is ignored. Failed deletions are silently skipped.
     */
    internal fun cleanupWrapperStorage() {
        // clear wrapper storage
        baseWrapperDirectory!!.listFiles { file -> deleteTempFileQuietly(file) }
        // The folders are recreated because the loop above deleted them as children of the base.
        tmpFilesDirectory.mkdirs()
        imagesFromPdfDirectory.mkdirs()

        // clear sdk-gallero-storage
        when (SBWrapper.sdkType) {
            SBSDKType.DS -> {
                // These mkdirs calls need the DS fields, which are only assigned when
                // setBaseWrapperDirectory also ran under SBSDKType.DS.
                documentsOnImageDirectory.mkdirs()
                filteredImagesDirectory.mkdirs()
                rotatedImagesDirectory.mkdirs()
                snappedCheckImagesDirectory.mkdirs()
                capturedMcImagesDirectory.mkdirs()
                croppedGdrImagesDirectory.mkdirs()
                tiffFilesDirectory.mkdirs()

                // This folder is a sibling of the base directory. Its contents are cleared, but
                // the folder itself is kept.
                val sdkPluginStorage = File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage")
                if (sdkPluginStorage.exists()) {
                    sdkPluginStorage.listFiles { file -> deleteSdkPluginFileQuietly(file) }
                }
            }

            SBSDKType.BS -> {
                // Only the contents of sbw_storage are removed, and only if it exists.
                val sbwStorage = File(baseNativeStorageDirectory, "sbw_storage")
                if (sbwStorage.exists()) {
                    sbwStorage.listFiles { file -> deleteStorageFileQuietly(file) }
                }
            }

            else -> {}
        }
    }

    internal fun setBaseWrapperDirectory(dir: File?) {
        baseWrapperDirectory = dir

        // With a null dir, File(null, "temp_files") resolves to a relative path.
        tmpFilesDirectory = File(baseWrapperDirectory, "temp_files").apply { mkdirs() }
        imagesFromPdfDirectory = File(baseWrapperDirectory, "images_from_pdf").apply { mkdirs() }

        when (SBWrapper.sdkType) {
            SBSDKType.DS -> {
                // These fields are assigned only in this branch, so reading them under another
                // sdkType throws UninitializedPropertyAccessException.
                documentsOnImageDirectory = File(baseWrapperDirectory, "documents_on_image").apply { mkdirs() }
                documentsOnImageDirectory = File(baseWrapperDirectory, "documents_on_image").apply { mkdirs() }
                filteredImagesDirectory = File(baseWrapperDirectory, "filtered_images").apply { mkdirs() }
                rotatedImagesDirectory = File(baseWrapperDirectory, "rotated_images").apply { mkdirs() }
                snappedCheckImagesDirectory = File(baseWrapperDirectory, "snapped_check_images").apply { mkdirs() }
                capturedMcImagesDirectory = File(baseWrapperDirectory, "captured_mc_images").apply { mkdirs() }
                croppedGdrImagesDirectory = File(baseWrapperDirectory, "cropped_gdr_images").apply { mkdirs() }
                tiffFilesDirectory = File(baseWrapperDirectory, "tiff_files").apply { mkdirs() }
            }

            else -> {}
        }
    }
}
