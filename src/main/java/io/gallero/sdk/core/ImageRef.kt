package io.gallero.sdk.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Whether an image file on disk is read through the SDK's encryption.
 */
enum class EncryptionMode {
    DISABLED
}

/**
 * How an image is loaded from a path.
 */
data class PathImageLoadOptions(val encryptionMode: EncryptionMode)

/**
 * A reference to an image held by the SDK; made from a file, it decodes the file on demand.
 */
class ImageRef private constructor(private val path: String) {

    private var closed = false

    /**
     * Decodes the image, or null once the reference is closed or when the file is no image.
     */
    fun toBitmap(): Bitmap? = if (closed) null else BitmapFactory.decodeFile(path)

    fun close() {
        closed = true
    }

    companion object {
        /**
         * A reference to the unencrypted image file at [path], or null when there is no such file.
         */
        @JvmStatic
        fun fromPath(path: String, options: PathImageLoadOptions): ImageRef? =
            if (File(path).isFile && options.encryptionMode == EncryptionMode.DISABLED) ImageRef(path) else null
    }
}
