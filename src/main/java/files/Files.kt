package files

import java.io.File

/**
 * Writes data as the file's whole content, replacing what was there.
 */
fun File.saveBytes(data: ByteArray) {
    writeBytes(data)
}

/**
 * Deletes the file, or the folder with all it holds; true when nothing is left.
 */
fun File.deleteFile(): Boolean = deleteRecursively()

/**
 * The file's whole content.
 */
fun readFileBytes(file: File): ByteArray = file.readBytes()
