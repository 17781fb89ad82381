package io.gallero.sdk.util

import android.os.StatFs
import java.io.File
import java.io.InputStream

/**
 * Free bytes on the storage that holds path; an empty path means the app's data storage.
 */
fun getStorageFreeSpaceBytes(path: String): Long = StatFs(storagePath(path)).availableBytes

fun getStorageTotalSpaceBytes(path: String): Long = StatFs(storagePath(path)).totalBytes

private fun storagePath(path: String): String =
    path.ifEmpty { android.os.Environment.getDataDirectory().path }

/**
 * Writes the whole stream to destination, replacing it, and closes the stream.
 */
fun InputStream.copyToFileAndClose(destination: File) {
    use { input -> destination.outputStream().use { input.copyTo(it) } }
}

/**
 * The file's path without its extension ("/a/b.pdf" gives "/a/b").
 */
fun File.pathWithoutExtension(): String = if (extension.isEmpty()) path else path.dropLast(extension.length + 1)
