package io.gallero.sdk.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Whether an image file on disk is read and written through the SDK's storage encryption
 * ([ImageRef.CREATOR.storageCryptingProvider]; plain files while none is set).
 */
enum class EncryptionMode {
    DISABLED,
    ENABLED
}

/**
 * Whether an image file is decoded when its reference is made (EAGER) or each time it is read
 * (LAZY).
 */
enum class PathLoadMode {
    EAGER,
    LAZY
}

/**
 * How an image is loaded from a path.
 */
data class PathImageLoadOptions(
    val encryptionMode: EncryptionMode = EncryptionMode.ENABLED,
    val loadMode: PathLoadMode = PathLoadMode.EAGER
) {
    companion object {
        @JvmStatic
        fun default() = PathImageLoadOptions()
    }
}

/**
 * A reference to an image held by the SDK: a bitmap, or a file or buffer decoded on demand.
 */
class ImageRef private constructor(private var load: () -> Bitmap?) : AutoCloseable {

    private var closed = false

    /**
     * Decodes the image, or null once the reference is closed or when the source is no image.
     */
    fun toBitmap(): Bitmap? = if (closed) null else load()

    /**
     * The image encoded as [options] say, or null when there is no image.
     */
    fun encodeImage(options: EncodeImageOptions = EncodeImageOptions.default()): ByteArray? {
        val bitmap = toBitmap() ?: return null
        val out = ByteArrayOutputStream()
        return if (bitmap.compress(options.format.compressFormat, options.quality, out)) out.toByteArray() else null
    }

    /**
     * Writes the image, encoded as [options] say, to the file at [path]; false when there is no
     * image or it could not be written.
     */
    fun saveImage(path: String, options: SaveImageOptions = SaveImageOptions.default()): Boolean {
        val bitmap = toBitmap() ?: return false
        val crypting = storageCryptingProvider.takeIf { options.encryptionMode == EncryptionMode.ENABLED }
            ?: return FileOutputStream(path).use { bitmap.compress(options.format.compressFormat, options.quality, it) }
        crypting.writeImage(bitmap, options.format.compressFormat, options.quality, File(path))
        return true
    }

    /**
     * Puts [bitmap] in place of the image, for the processing steps that change it.
     */
    internal fun replace(bitmap: Bitmap) {
        load = { bitmap }
    }

    override fun close() {
        closed = true
    }

    companion object CREATOR {
        /**
         * Reads and writes the files of an encrypting storage; set when the SDK encrypts its files.
         */
        @JvmStatic
        var storageCryptingProvider: ImageFileIOProcessor? = null

        /**
         * A reference to the image file at [path], or null when there is no such file (or, loaded
         * eagerly, when it is no image).
         */
        @JvmStatic
        fun fromPath(path: String, options: PathImageLoadOptions): ImageRef? {
            if (!File(path).isFile) return null
            val crypting = storageCryptingProvider.takeIf { options.encryptionMode == EncryptionMode.ENABLED }
            val decode = { if (crypting != null) runCatching { crypting.readImage(File(path), null) }.getOrNull() else BitmapFactory.decodeFile(path) }
            return if (options.loadMode == PathLoadMode.LAZY) ImageRef(decode) else decode()?.let { fromBitmap(it) }
        }

        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): ImageRef = ImageRef { bitmap }

        /**
         * A reference to the image encoded in [buffer], or null when, loaded eagerly, it is no
         * image.
         */
        @JvmStatic
        fun fromEncodedBuffer(buffer: ByteArray, options: BufferImageLoadOptions): ImageRef? {
            return if (options.loadMode == BufferLoadMode.LAZY) ImageRef { BitmapFactory.decodeByteArray(buffer, 0, buffer.size) }
            else BitmapFactory.decodeByteArray(buffer, 0, buffer.size)?.let { fromBitmap(it) }
        }

        /**
         * A reference to an NV21 frame of [width] x [height], turned by the options' orientation;
         * null when the frame can't be converted.
         */
        @JvmStatic
        fun fromNv21(nv21: ByteArray, width: Int, height: Int, options: RawImageLoadOptions): ImageRef? {
            val jpeg = ByteArrayOutputStream()
            if (!YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, jpeg)) return null
            val bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()) ?: return null
            val degrees = when (options.orientation) {
                ImageRotation.NONE -> return fromBitmap(bitmap)
                ImageRotation.CLOCKWISE_90 -> 90f
                ImageRotation.CLOCKWISE_180 -> 180f
                ImageRotation.COUNTERCLOCKWISE_90 -> 270f
            }
            val matrix = Matrix().apply { postRotate(degrees) }
            return fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
        }
    }
}
