/*
 * Reads and writes page files on disk as plain, unencrypted bytes and bitmaps, under the same
 * FileIOProcessor contract that the encrypted variant fulfils. copy delegates straight to copyRaw,
 * so both produce an identical byte copy, and move is copy followed by deleting the source. The
 * File-based readImage turns the file into a Uri and passes it to the Uri overload, which checks
 * that the file exists before decoding from its path. Writers delete any existing destination
 * before writing, and the fixed useEncryption flag is the only state in the class.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

@Instrumented
class DefaultFileIOProcessor(val context: Context) : FileIOProcessor {

    /**
     * Stays false for every instance, because the setter is private and no method in the class
     * assigns it; callers can read it to tell this processor from the encrypted one.
     */
    override var useEncryption: Boolean = false
        private set

    private val logger: Logger = LoggerProvider.logger

    override fun copy(source: File, destination: File) = copyRaw(source, destination)

    override fun copyRaw(source: File, destination: File) {
        // Checking first raises the SDK's own exception for a missing source instead of the
        // NoSuchFileException that File.copyTo would raise.
        if (!source.exists()) throw SourceFileDoesNotExistException()
        // Passing true for overwrite replaces an existing destination instead of failing with
        // FileAlreadyExistsException.
        source.copyTo(destination, true)
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        // Deletion runs only after copy returns, so if copy throws, the source is kept.
        source.delete()
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        return FileOutputStream(destinationFile)
    }

    override fun read(source: File): ByteArray {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        return source.readBytes()
    }

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap {
        val uri = Uri.fromFile(source)
        return readImage(uri, options)
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        destination.writeBytes(byteArray)
    }

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) destination.delete()
        // use closes the stream even when compress throws, so the file handle is released in both
        // cases.
        FileOutputStream(destination).use {
            bitmap.compress(compressFormat, quality, it)
        }
    }

    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap {
        // The Uri's path is used directly as a filesystem path, which matches the file Uris that
        // the File overload builds with Uri.fromFile.
        if (!File(sourceUri.path).exists()) throw SourceFileDoesNotExistException()

        // The bytes on disk are the plain encoded image, so they can be decoded directly from the
        // path.
        return BitmapFactoryInstrumentation.decodeFile(sourceUri.path, options)
    }
}
