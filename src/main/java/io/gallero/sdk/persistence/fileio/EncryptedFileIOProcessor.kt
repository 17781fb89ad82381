/*
 * Stores files through Jetpack Security's EncryptedFile, so every stream this processor opens
 * encrypts on write and decrypts on read with one AES256-GCM master key, built once per instance.
 * All other operations go through openFileInputStream and openFileOutputStream: copy decrypts the
 * source and re-encrypts it, copyRaw writes the decrypted bytes to a plain file, and read, write
 * and the image methods use the same two streams. Most methods are @Synchronized on the instance
 * and so run one at a time, while copy and move are not. An existing destination is deleted before
 * writing because EncryptedFile will not open output over a file that already exists.
 */
package io.gallero.sdk.persistence.fileio

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException

@Instrumented
class EncryptedFileIOProcessor(val context: Context) : FileIOProcessor {
    override val useEncryption: Boolean = true
    /**
     * Built with the builder's default alias, so separate instances share one keystore key and can
     * read each other's files.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

    override fun copy(source: File, destination: File) {
        // Unlike copyRaw and read, a missing source here raises a plain IOException.
        if (!source.exists()) throw IOException("Source file does not exist")
        try {
            // The source is decrypted and re-encrypted into the destination, so the result is a
            // new ciphertext that can be read with the same key.
            openFileInputStream(source).use { inputStream ->
                if (destination.exists()) destination.delete()
                openFileOutputStream(destination).use { fos ->
                    inputStream.copyTo(fos)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            // The exception is logged and rethrown as IOException, so move does not delete the
            // source.
            LoggerProvider.logger.logException(e)
            throw IOException(e)
        }
    }

    /**
     * Copy encrypted source file to destination file without encryption
     */
    @Synchronized
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) throw SourceFileDoesNotExistException()
        // Reads through the decrypting stream, so the destination receives plaintext.
        openFileInputStream(encryptedSource).copyToFileAndClose(destination)
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        source.delete()
    }

    @Synchronized
    override fun openFileInputStream(sourceFile: File): InputStream {
        // Wrapping the stream in BufferedInputStream groups small reads, such as the bitmap
        // decoder's, into larger reads from the decrypting stream.
        return BufferedInputStream(
            EncryptedFile
                .Builder(
                    context,
                    sourceFile,
                    mainKey,
                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
                )
                .build()
                .openFileInput()
        )
    }

    @Synchronized
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val encryptedFile = EncryptedFile
            .Builder(
                context,
                destinationFile,
                mainKey,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            )
            .build()

        // The caller owns the returned stream and must close it so that the final encrypted
        // segment is written.
        return encryptedFile.openFileOutput()
    }

    @Synchronized
    override fun read(source: File): ByteArray {
        if (!source.exists()) throw SourceFileDoesNotExistException()

        // The stream is closed by use once all the plaintext bytes have been read into memory.
        return openFileInputStream(File(source.path)).use {
            return@use it.readBytes()
        }
    }

    @Synchronized
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap {
        val uri = Uri.fromFile(source)
        return readImage(uri, options)
    }

    @Synchronized
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) destination.delete()
        openFileOutputStream(destination).use {
            it.write(byteArray)
            // The flush runs before use closes the stream, and the close completes the ciphertext.
            it.flush()
        }
    }

    @Synchronized
    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        // Compresses into memory first so the encoded bytes can go through write, which handles
        // deletion and encryption.
        ByteArrayOutputStream().use {
            bitmap.compress(compressFormat, quality, it)
            val data = it.toByteArray()
            // write is also @Synchronized, but the monitor is re-entrant on this instance, so the
            // nested call does not block.
            write(data, destination)
        }
    }

    @Synchronized
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap {
        if (!File(sourceUri.path).exists()) throw SourceFileDoesNotExistException()

        return openFileInputStream(File(sourceUri.path)).use {
            // Decodes from the decrypting stream, and returning from inside use closes the stream
            // once decoding is done.
            return@use BitmapFactoryInstrumentation.decodeStream(it, null, options)
        }
    }
}
