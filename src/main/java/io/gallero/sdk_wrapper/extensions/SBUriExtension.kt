/*
 * Android Uri helpers that copy content to a temp file, decode bitmaps, and fingerprint files.
 * toBitmap uses ImageDecoder on API 28 and above, and below that calls loadOrientedBitmap, which
 * reads the EXIF orientation and then rotates and downsizes the decoded bitmap. withHash appends
 * an MD5-based minihash query parameter, and on any exception falls back to the plain Uri string.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

@Suppress("DEPRECATION")
private fun exifOrientationToDegrees(exifOrientation: Int): Int {
    // Only the three pure rotations map to degrees; mirrored, transposed and undefined
    // orientations give 0, so nothing is rotated.
    return when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 ->  90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

/**
 * The Uri is opened twice: once only to read EXIF, then again by MediaStore to decode. If the
 * first open returns null, rotation stays 0.
 */
@Suppress("DEPRECATION")
private fun ContentResolver.loadOrientedBitmap(imageUri: Uri): Bitmap {
    var rotationDegrees = 0

    openInputStream(imageUri)?.use { input ->
        val exif = ExifInterface(input)
        rotationDegrees = exifOrientationToDegrees(
                exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED)
        )
    }

    var bitmap = MediaStore.Images.Media.getBitmap(this, imageUri)

    // Only limit bitmaps, which are rotated or exceed specific size (saves memory)
    if (rotationDegrees != 0 || bitmap.width > 4096 || bitmap.height > 4096) {

        val matrix = Matrix()
        if (rotationDegrees != 0) {
            // The rotation pivots on the centre, and createBitmap sizes its output from the
            // transformed bounds, so 90 or 270 degrees swaps width and height.
            matrix.setRotate(rotationDegrees.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
        }

        // Limit the bitmap to 4096 Pixels in the longest of its sides
        if (bitmap.width > 4096 || bitmap.height > 4096) {
            // The scale keys on the longer side: 8000x6000 gets 4096/8000 = 0.512 and becomes
            // about 4096x3072.
            val scaleFactor = 4096f / (if (bitmap.width > bitmap.height) bitmap.width else bitmap.height)
            matrix.postScale(scaleFactor, scaleFactor)
        }

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    return bitmap
}

/**
 * Copies the content into a new UUID-named file in SBStorageUtils.tmpFilesDirectory, with the
 * extension taken from the resolver's MIME type; nothing here deletes that file.
 */
fun Uri.contentToFile(contentResolver: ContentResolver): File {
    if (scheme != ContentResolver.SCHEME_CONTENT)
        throw SBExceptions.SBWrapperBaseRuntimeException("Uri lacks 'content' scheme: $this")

    // A null stream ends in SBWrapperFileProcessError carrying this Uri's path.
    val inputStream: InputStream? = contentResolver.openInputStream(this)
    return inputStream?.use { input ->
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(contentResolver.getType(this))
        val file = File(
            SBStorageUtils.tmpFilesDirectory,
            "${UUID.randomUUID()}.$extension"
        )
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(4096)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                output.write(buffer, 0, read)
            }
            output.flush()
        }
        file
    } ?: throw SBExceptions.SBWrapperFileProcessError(path)
}

fun Uri.toBitmap(contentResolver: ContentResolver): Bitmap {
    // Only the branch below API 28 applies EXIF rotation and the 4096-pixel cap; the ImageDecoder
    // branch just requires a mutable bitmap.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // API >= 28
        val source: ImageDecoder.Source = ImageDecoder.createSource(contentResolver, this)
        ImageDecoder.decodeBitmap(source) { decoder, _: ImageDecoder.ImageInfo, _: ImageDecoder.Source ->
            decoder.isMutableRequired = true
            //requires it to return a mutable, software-allocated bitmap, which will allow you to edit (or “draw into”)
        }
    } else {
        contentResolver.loadOrientedBitmap(this)
    }
}

/**
 * Hashes the 8-byte file length plus one 32 KB window, so edits outside that window that keep the
 * length leave the hash unchanged. toFile throws for schemes other than file, and that ends in the
 * fallback.
 */
fun Uri.withHash(): String {
    return try {
        val file = toFile()
        val md = MessageDigest.getInstance("MD5")

        md.update(ByteBuffer.allocate(8).also {
            it.putLong(file.length())
        }.array())

        RandomAccessFile(file, "r").use { randomAccessFile ->
            val maxBuffer = 32 * 1024 // 32 KB
            val buffer = ByteArray(maxBuffer)

            // move offset to the middle of the file
            if (file.length() > maxBuffer) {
                // For a 102400-byte file, the window starts at (102400-32768)/2 = 34816, which
                // centres it.
                randomAccessFile.seek((file.length() - maxBuffer) / 2)
            }
            randomAccessFile.read(buffer)
            // The full buffer is hashed even after a short read, so files under 32 KB are padded
            // with zero bytes.
            md.update(buffer)

            // BigInteger drops leading zeros, so the hex string can be shorter than 32 characters.
            val miniHash = BigInteger(1, md.digest()).toString(16)

            buildUpon().appendQueryParameter("minihash", miniHash).build().toString()
        }
    } catch (ex: Exception) {
        LoggerProvider.logger.e(SBWrapper.loggerTag, ex.message ?: "Error while hashing the URI")
        toString()
    }
}
