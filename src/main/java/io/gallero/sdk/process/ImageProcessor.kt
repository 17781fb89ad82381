package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.BufferImageLoadOptions
import io.gallero.sdk.core.BufferLoadMode
import io.gallero.sdk.core.EncodeImageOptions
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.PathImageLoadOptions
import io.gallero.sdk.core.PathLoadMode
import io.gallero.sdk.core.RawImageLoadOptions
import io.gallero.sdk.core.SaveImageOptions
import io.gallero.sdk.core.processor.ImageProcessor as CoreImageProcessor
import io.gallero.sdk.dispose.Disposable
import io.gallero.sdk.imagefilters.ParametricFilter

/***
 * Uses the core image processor to filter, crop, resize and rotate the given image.
 */
class ImageProcessor : Disposable {

    /**
     * Stays null after the no-arg constructor. Then every chained step does nothing, and the
     * output methods return null or false.
     */
    private var imageRef: ImageRef? = null
    /**
     * Held while dispose closes the image.
     */
    private val mutex = Object()
    private val coreImageProcessor: CoreImageProcessor = CoreImageProcessor()

    constructor()

    /***
     * Receives the unprocessed image as [android.graphics.Bitmap].
     */
    constructor (bitmap: Bitmap) : this() {
        imageRef = ImageRef.fromBitmap(bitmap)
    }

    /***
     * receives the unprocessed image as byte array.
     */
    constructor(nv21: ByteArray, width: Int, height: Int, orientation: ImageRotation = ImageRotation.NONE) : this() {
        // The orientation goes into the load options and defaults to NONE.
        imageRef = ImageRef.fromNv21(nv21, width, height, RawImageLoadOptions.default().copy(orientation = orientation))
    }

    /***
     * receives the unprocessed image as byte array.
     */
    constructor(jpeg: ByteArray) : this() {
        // The encoded buffer is passed with the LAZY load mode instead of the default one.
        imageRef = ImageRef.fromEncodedBuffer(jpeg, BufferImageLoadOptions.default().copy(
                loadMode = BufferLoadMode.LAZY
        ))
    }

    /***
     * Receives the unprocessed image as path to local file.
     */
    constructor(imagePath: String) : this() {
        imageRef = ImageRef.fromPath(imagePath, PathImageLoadOptions.default().copy(
                loadMode = PathLoadMode.LAZY
        ))
    }

    /***
     * receives the unprocessed image as [ImageRef].
     */
    constructor(imageRef: ImageRef) : this() {
        this.imageRef = imageRef
    }

    /***
     * Applies [ParametricFilter] on a given image.
     */
    fun applyFilter(filter: ParametricFilter): ImageProcessor {
        // Returns this in all cases, so steps can be chained even when there is no image.
        imageRef?.let { applyFilter(it, filter) }
        return this
    }

    /***
     * Crops the given image to the polygon given in the 'polygon' parameter.
     */
    fun crop(polygon: List<PointF>): ImageProcessor {
        imageRef?.let { crop(it, polygon) }
        return this
    }

    /**
     * Closes the image but keeps the reference.
     */
    override fun dispose() {
        synchronized(mutex) {
            imageRef?.close()
        }
    }

    /***
     * Returns the processed image as byte array,
     * which you can use to build a [android.graphics.Bitmap].
     */
    fun encodedProcessedImage(encodeImageOptions: EncodeImageOptions = EncodeImageOptions.default()): ByteArray? =
            imageRef?.encodeImage(encodeImageOptions)


    /***
     * Returns the processed image as [android.graphics.Bitmap].
     */
    fun processedBitmap(): Bitmap? = imageRef?.toBitmap()

    /***
     * Resizes the given image.
     *
     * @param maxSize maximum width and height of the image after resizing.
     */
    fun resize(maxSize: Int): ImageProcessor {
        // maxSize bounds both the width and the height.
        imageRef?.let { resize(it, maxSize) }
        return this
    }

    /***
     * Rotates the given image
     */
    fun rotate(rotation: ImageRotation): ImageProcessor {
        imageRef?.let { rotate(it, rotation) }
        return this
    }

    /***
     * Save the operation-applied image to the file system
     *
     * @param path the path where you want to save the image.
     */
    fun saveProcessedImage(path: String, saveImageOptions: SaveImageOptions = SaveImageOptions.default()): Boolean =
            imageRef?.saveImage(path, saveImageOptions) ?: false

    /***
     * Applies [ParametricFilter] on a given image.
     */
    fun applyFilter(imageRef: ImageRef, filter: ParametricFilter): ImageProcessor {
        // If the core processor reports failure, the ImageRef passed in is closed. This includes
        // one passed in directly by the caller, so the caller must not use it afterwards.
        if (!coreImageProcessor.applyFilter(imageRef, filter)) {
            imageRef.close()
        }
        return this
    }

    /***
     * Crops the given image to the polygon given in the 'polygon' parameter.
     */
    fun crop(imageRef: ImageRef, polygon: List<PointF>): ImageProcessor {
        if (!coreImageProcessor.crop(imageRef, polygon)) {
            imageRef.close()
        }
        return this
    }

    /***
     * Resizes the given image.
     *
     * @param maxSize maximum width and height of the image after resizing.
     */
    fun resize(imageRef: ImageRef, maxSize: Int): ImageProcessor {
        if (!coreImageProcessor.resize(imageRef, maxSize)) {
            imageRef.close()
        }
        return this
    }

    /***
     * Rotates the given image
     */
    fun rotate(imageRef: ImageRef, rotation: ImageRotation): ImageProcessor {
        if (!coreImageProcessor.rotate(imageRef, rotation)) {
            imageRef.close()
        }
        return this
    }

    /**
     * Rotates the image by [degrees] degrees.
     * @param degrees The number of degrees to rotate the image by. Must be multiple of 90.
     */
    fun rotate(degrees: Int): ImageProcessor {
        imageRef?.let { rotate(it, degrees) }
        return this
    }

    /**
     * Rotates the given image by [degrees] degrees.
     * @param degrees The number of degrees to rotate the image by. Must be multiple of 90.
     */
    fun rotate(imageRef: ImageRef, degrees: Int): ImageProcessor {
        // 270 maps to COUNTERCLOCKWISE_90, which is the same turn as clockwise 270. Any other
        // value, such as -90, 360 or 45, maps to NONE.
        val rotation = when (degrees) {
            90 -> ImageRotation.CLOCKWISE_90
            180 -> ImageRotation.CLOCKWISE_180
            270 -> ImageRotation.COUNTERCLOCKWISE_90
            else -> ImageRotation.NONE
        }
        if (!coreImageProcessor.rotate(imageRef, rotation)) {
            imageRef.close()
        }
        return this
    }
}
