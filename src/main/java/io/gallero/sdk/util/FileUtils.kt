/*
 * Creates and locates working directories and checks file names. Each getXDirOrShowError method
 * picks a base directory (internal files, external cache, external files, external storage root or
 * a given path), resolves directoryName under it, creates it with mkdirs when missing and returns
 * it. When the base is unavailable or creation fails, it throws FileAccessException through fail.
 * ensureDirExists performs the same creation but reports the outcome as a Boolean.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import io.gallero.sdk.exceptions.files.FileAccessException
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"
    private const val FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION = "[\\\\|?*<\\\">+\\[\\]/':]"
    private const val MAX_FILE_NAME_LENGTH = 250

    private val FILE_NAME_ANTIPATTERN =
        Pattern.compile(FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION, Pattern.CASE_INSENSITIVE)

    /**
     * Returns false for a null or empty path. Otherwise it returns true when something already
     * exists at the path or mkdirs created it along with any missing parents.
     */
    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        if (TextUtils.isEmpty(directoryPath)) {
            return false
        }

        File(directoryPath).let {
            return it.exists() || it.mkdirs()
        }
    }

    /**
     * Deletes [file], a folder with all it holds; true when nothing of it is left.
     */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /**
     * The File return type lets callers use fail() as one branch of an expression that yields a
     * File.
     */
    @Throws(IOException::class)
    private fun fail(): File = throw FileAccessException("can\'t get external directory")

    @JvmStatic
    @Throws(IOException::class)
    fun getAppFilesDirOrShowError(
        context: Context,
        directoryName: String?
    ): File {
        // A NullPointerException from filesDir becomes null, which reaches the ?: and fails.
        try {
            context.filesDir
        } catch (exception: NullPointerException) {
            null
        }?.also { filesDir ->
            File(filesDir, directoryName).also { directory ->
                return if (!directory.exists() && !directory.mkdirs()) fail()
                else directory
            }
        } ?: return fail()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExternalCacheDirOrShowError(
        context: Context,
        directoryName: String?
    ): File {
        // externalCacheDir is null when external storage is unavailable, which leads to fail().
        context.externalCacheDir
            ?.also { cacheDir ->
                File(cacheDir, directoryName).also { directory ->
                    return if (!directory.exists() && !directory.mkdirs()) fail()
                    else directory
                }
            } ?: return fail()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExternalFilesDirOrShowError(
        context: Context,
        directoryName: String?
    ): File {
        try {
            context.getExternalFilesDir(null)
        } catch (exception: NullPointerException) {
            null
        }?.also { filesDir ->
            File(filesDir, directoryName).also { directory ->
                return if (!directory.exists() && !directory.mkdirs()) fail()
                else directory
            }
        } ?: return fail()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        Environment.getExternalStorageDirectory()
            ?.also { storageDir ->
                File(storageDir, directoryName).also { directory ->
                    return if (!directory.exists() && !directory.mkdirs()) fail()
                    else directory
                }
            } ?: return fail()
    }

    /**
     * The parent is not checked separately; mkdirs creates it together with directoryName when
     * missing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getFilesDirOrShowError(
        parentDirPath: String?,
        directoryName: String?
    ): File =
        File(parentDirPath).let {
            File(it, directoryName).also { directory ->
                return if (!directory.exists() && !directory.mkdirs()) fail()
                else directory
            }
        }

    /**
     * A file name must not have any forbidden characters and not exceed the maximum length.
     * Forbidden characters:  \ | ? * < " : > + [ ] / '
     * @return `true` if the filename can be used for creating files.
     */
    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        // Rejects empty names and names over 250 characters, then any name containing a character
        // from the forbidden set. For example, "scan 1.pdf" passes while "a:b" fails.
        return if (TextUtils.isEmpty(name) || name.length > MAX_FILE_NAME_LENGTH) {
            false
        } else !FILE_NAME_ANTIPATTERN.matcher(name).find()
    }
}
