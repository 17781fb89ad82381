package io.gallero.sdk.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import org.json.JSONObject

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
    /** Absent keys keep the defaults. */
    constructor(json: JSONObject) : this(
        EncryptionMode.valueOf(json.optString("encryptionMode", EncryptionMode.ENABLED.name)),
        PathLoadMode.valueOf(json.optString("loadMode", PathLoadMode.EAGER.name))
    )

    companion object {
        @JvmStatic
        fun default() = PathImageLoadOptions()
    }
}

/**
 * Width and height of the image an [ImageRef] holds.
 */
data class ImageInfo(val width: Int, val height: Int) {
    fun toJson(): JSONObject = JSONObject().put("width", width).put("height", height)
}

/**
 * A reference to an image held by the SDK: a bitmap, or a file or buffer decoded on demand.
 *
 * Once [serialize]d, the image is kept under its [uniqueId] while strong references to it are
 * held (each serialize and each handle opened with `strong` holds one); a serialized reference
 * ([acquireSerializedReference]) keeps nothing alive, it can only be upgraded to a strong one while
 * the image is kept.
 */
class ImageRef private constructor(private val image: Image, private val strong: Boolean) : AutoCloseable, Parcelable {

    private constructor(load: () -> Bitmap?) : this(Image(load), false)

    /**
     * Opens the image kept under [uniqueId]; a [strong] handle holds it until it is closed.
     * Throws when no image is kept under that id.
     */
    constructor(uniqueId: UUID, strong: Boolean) : this(
        synchronized(kept) {
            kept[uniqueId]?.also { if (strong) it.strongRefs++ } ?: throw IllegalArgumentException("No image is kept under $uniqueId")
        },
        strong
    )

    internal class Image(var load: () -> Bitmap?) {
        val uniqueId: UUID = UUID.randomUUID()
        var strongRefs = 0
        var serializedRefs = 0
    }

    val uniqueId: UUID get() = image.uniqueId

    private var closed = false

    /**
     * Decodes the image, or null once the reference is closed or when the source is no image.
     */
    fun toBitmap(): Bitmap? = if (closed) null else image.load()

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
        image.load = { bitmap }
    }

    /**
     * Drops the image's pixels: from now on the reference holds no image.
     */
    fun clear() {
        image.load = { null }
    }

    /**
     * A new reference to a copy of the image, or null when there is no image.
     */
    fun clone(): ImageRef? = toBitmap()?.let { fromBitmap(it.copy(it.config ?: Bitmap.Config.ARGB_8888, true)) }

    /**
     * Keeps the image only encoded (PNG, lossless) in memory, decoded again each time it is read.
     */
    fun hibernate() {
        val bitmap = toBitmap() ?: return
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        image.load = { BitmapFactory.decodeByteArray(png, 0, png.size) }
    }

    /**
     * The image's size, or null when there is no image.
     */
    fun info(): ImageInfo? = toBitmap()?.let { ImageInfo(it.width, it.height) }

    /**
     * Keeps the image under its [uniqueId] with one more strong reference, and returns the id.
     */
    fun serialize(): String = synchronized(kept) {
        kept[image.uniqueId] = image
        image.strongRefs++
        image.uniqueId.toString()
    }

    /**
     * The image as JSON: its kept id ([serialize]) for REFERENCE, the image encoded (Base64) for BUFFER.
     */
    fun toJson(mode: ImageSerializationMode): JSONObject = when (mode) {
        ImageSerializationMode.REFERENCE -> JSONObject().put("uniqueId", serialize())
        ImageSerializationMode.BUFFER -> JSONObject().put("buffer", encodeImage()?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
    }

    override fun close() {
        if (!closed && strong) releaseStrongReference(image.uniqueId)
        closed = true
    }

    override fun describeContents(): Int = 0

    /** Parcels the image itself (none once closed). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(toBitmap(), flags)
    }

    companion object CREATOR : Parcelable.Creator<ImageRef> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(source: Parcel): ImageRef {
            val bitmap = source.readParcelable<Bitmap>(Bitmap::class.java.classLoader)
            return ImageRef { bitmap }
        }

        override fun newArray(size: Int): Array<ImageRef?> = arrayOfNulls(size)

        /**
         * Reads and writes the files of an encrypting storage; set when the SDK encrypts its files.
         */
        @JvmStatic
        var storageCryptingProvider: ImageFileIOProcessor? = null

        private val kept = HashMap<UUID, Image>()

        internal fun keptImages(): List<Image> = synchronized(kept) { kept.values.toList() }

        /**
         * Adds a serialized reference to the image kept under [uniqueId]; false when none is kept.
         */
        @JvmStatic
        fun acquireSerializedReference(uniqueId: UUID): Boolean = synchronized(kept) {
            kept[uniqueId]?.let { it.serializedRefs++; true } ?: false
        }

        /**
         * Turns a serialized reference to the image kept under [uniqueId] into a strong one; false
         * when the image is not kept or has no serialized reference.
         */
        @JvmStatic
        fun upgradeSerializedReference(uniqueId: UUID): Boolean = synchronized(kept) {
            val image = kept[uniqueId]?.takeIf { it.serializedRefs > 0 } ?: return false
            image.serializedRefs--
            image.strongRefs++
            true
        }

        /**
         * Drops a strong reference to the image kept under [uniqueId]; the last one lets it go.
         * False when the image is not kept.
         */
        @JvmStatic
        fun releaseStrongReference(uniqueId: UUID): Boolean = synchronized(kept) {
            val image = kept[uniqueId]?.takeIf { it.strongRefs > 0 } ?: return false
            if (--image.strongRefs == 0) kept.remove(uniqueId)
            true
        }

        /**
         * Lets every kept image go.
         */
        @JvmStatic
        fun releaseAllImages() = synchronized(kept) { kept.clear() }

        /**
         * The image [toJson] wrote: a buffer is decoded, an id opens the kept image (strong).
         */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): ImageRef? = (source["buffer"] as? String)
            ?.let { fromEncodedBuffer(Base64.decode(it, Base64.DEFAULT), BufferImageLoadOptions.default()) }
            ?: (source["uniqueId"] as? String)?.let { ImageRef(UUID.fromString(it), true) }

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
