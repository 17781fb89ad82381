/*
 * Resolves a picked Uri into a file-system path string. getPath sorts the Uri by provider
 * authority or scheme. External-storage documents map to a path under the external storage root,
 * while downloads and media documents are looked up through getDataColumn. Other content Uris, and
 * downloads ids that aren't numeric, are copied by getFilesFromContentUri into a new cache file
 * whose path is returned.
 */
package io.gallero.sdk.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.net.toUri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.util.UUID

object FileChooserUtils {
    private const val CONTENT_SCHEME = "content"
    private const val FILE_SCHEME = "file"
    private const val EXTERNALSTORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"
    private const val PUBLIC_DOWNLOADS_LINK = "content://downloads/public_downloads"

    private const val CACHE_DIR = "galleroCacheDir"

    @JvmStatic
    fun getDataColumn(context: Context?, uri: Uri?, selection: String?,selectionArgs: Array<String>?): String {
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        if (context == null) {
            return uri?.path.orEmpty()
        }
        val cursor: Cursor? = uri?.let {
            context.contentResolver?.query(it, projection, selection, selectionArgs, null)
        }
        if (cursor != null) {
            try {
                val columnIndex = cursor.getColumnIndex(column)
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    val value: String? = cursor.getString(columnIndex)
                    if (value != null) {
                        return value
                    }
                }
            } finally {
                CursorUtil.closeQuietly(cursor)
            }
        }
        return uri?.path.orEmpty()
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun getFilesFromContentUri(
        context: Context,
        imageFileUri: Uri,
        fileIOProcessor: FileIOProcessor
    ): File {
        val mScheme = imageFileUri.scheme
        if (mScheme?.startsWith(CONTENT_SCHEME) != true) {
            throw IOException("Can't get input stream from non content uri format please check schema: ${imageFileUri.path}")
        }
        val mInputStream = context.contentResolver.openInputStream(imageFileUri)
            ?: throw IOException("Can't get input stream from content uri ${imageFileUri.path}")

        try {
            // The copy goes into galleroCacheDir under the external cache dir with a random UUID
            // ".jpg" name, so repeated picks never overwrite each other. Nothing here deletes these
            // files.
            val mCacheDir = FileUtils.getExternalCacheDirOrShowError(context, CACHE_DIR)
            val mSelectedImageFile = File(mCacheDir, UUID.randomUUID().toString() + ".jpg")
            mSelectedImageFile.createNewFile()

            val mOutputStream = fileIOProcessor.openFileOutputStream(mSelectedImageFile)
                ?: throw IOException("Can't create output stream for temporary image file ${mSelectedImageFile.path}")

            saveStreamToFile(mOutputStream, mInputStream)
            return mSelectedImageFile
        } finally {
            // Only the input stream is closed here; saveStreamToFile closes the output stream
            // itself.
            mInputStream.close()
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getPath(context: Context, uri: Uri, fileIOProcessor: FileIOProcessor): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // DocumentProvider
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:DCIM/a.jpg" splits into type "primary" and the
                // relative part "DCIM/a.jpg", giving the storage root plus "/DCIM/a.jpg". Other
                // volume types fall through to null.
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                val id = DocumentsContract.getDocumentId(uri)
                val numericId = id.toLongOrNull()
                    ?: return getFilesFromContentUri(context, uri, fileIOProcessor).path
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse(PUBLIC_DOWNLOADS_LINK),
                    numericId
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // Only the "image" type sets contentUri. For any other type it stays null, and
                // getDataColumn then returns an empty string, since a null uri makes both the
                // query and the path fallback empty.
                var contentUri: Uri? = null
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs =
                    arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if (CONTENT_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            // Copy the content into a temporary file and return its path
            return getFilesFromContentUri(context, uri, fileIOProcessor).path
        } else if (FILE_SCHEME.equals(uri.scheme, ignoreCase = true) || uri.scheme == null || uri.scheme?.isEmpty() == true) {
            // For file Uris and Uris without a scheme, the path is passed through File and toUri
            // and read back.
            return uri.path?.let { File(it).toUri() }?.path
        }
        // Document Uris from other authorities, non-primary external-storage volumes and other
        // schemes all end here with null.
        return null
    }

    @JvmStatic
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNALSTORAGE_AUTHORITY == uri.authority
    }

    @JvmStatic
    fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_AUTHORITY == uri.authority
    }

    @JvmStatic
    fun isMediaDocument(uri: Uri): Boolean {
        return MEDIA_AUTHORITY == uri.authority
    }

    @Throws(IOException::class)
    private fun saveStreamToFile(outputStream: OutputStream, inputStream: InputStream) {
        // Reads the whole input into memory before writing. use closes the output stream even if
        // the write throws.
        outputStream.use { it.write(inputStream.readBytes()) }
    }
}
