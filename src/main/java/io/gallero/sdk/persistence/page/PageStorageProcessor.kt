/*
 * Writes page images to disk in the format and quality set by PageStorageSettings, and makes
 * scaled preview copies. Both createPreviewTo overloads scale a bitmap so its longer side equals
 * previewTargetMax. They then pass the result to saveBitmapTo, which also returns it.
 * saveByteArrayTo decodes bytes and ends in saveBitmapTo too, so every write goes through one
 * format mapping and one ImageFileIOProcessor call. Configuration bundles per-page options with
 * defaults.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.gallero.page.PageImageSource
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import kotlin.math.max

/**
 * Base class that defines a process of creating and storing page objects
 */
@Instrumented
abstract class PageStorageProcessor(
        private val pageStorageSettings: PageStorageSettings,
        private val imageFileIOProcessor: ImageFileIOProcessor
){
    val logger : Logger = LoggerProvider.getLogger()


    /**
     * Per-page options; the default Size uses Integer.MAX_VALUE on both sides, so no size limit is
     * imposed unless one is given.
     */
    data class Configuration(
            val createPreview: Boolean = true,
            val createDocument: Boolean = true,

            val documentImageSizeLimit: Size = Size(),
            val imageScale: Float = 1.0f,
            val imageOrientation: Int = ExifInterface.ORIENTATION_UNDEFINED,
            /**
             * Provides an information from where the image was taken.
             */
            val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        companion object {
            /**
             * Lets Java callers write Configuration.DEFAULT() instead of going through the
             * Companion object.
             */
            @JvmStatic
            fun DEFAULT() = Configuration()
        }

        /**
         * Defines document image size limit.
         * The resulting image will be scaled down to fit the width or height.
         * Defaults to [Size(Integer.MAX_VALUE, Integer.MAX_VALUE)]
         */
        data class Size(val width: Int = Integer.MAX_VALUE, val height: Int = Integer.MAX_VALUE): Serializable
    }


    /**
     * Method used to produce a downscaled preview of the given image.
     */
    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val bitmap = BitmapFactoryInstrumentation.decodeByteArray(image, 0, image.size )
        val target = pageStorageSettings.previewTargetMax
        val size = max(bitmap.width, bitmap.height)
        // The factor can also enlarge: with a target of 1000, a 4000x3000 image gives 0.25 and
        // 1000x750, while a 500x400 image gives 2.0 and 1000x800.
        val factor = target.toDouble() / size.toDouble()
        // toInt truncates, so a fractional side such as 333.3 becomes 333.
        val width = (bitmap.width * factor).toInt()
        val height = (bitmap.height * factor).toInt()
        val scaled : Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
        saveBitmapTo(previewFile, scaled)
        return scaled
    }

    internal fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val target = pageStorageSettings.previewTargetMax
        val size = max(bitmap.width, bitmap.height)
        val factor = target.toDouble() / size.toDouble()
        val width = (bitmap.width * factor).toInt()
        val height = (bitmap.height * factor).toInt()
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
        saveBitmapTo(previewFile, scaled)
        return scaled
    }

    /**
     * IOException is logged and rethrown, so callers know that the file was not written.
     */
    internal fun saveBitmapTo(file: File, bitmap: Bitmap) {
        try {
            // The when is used as a value, so the compiler requires a branch for every
            // CameraImageFormat; adding a format means adding a branch here.
            val compressFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            imageFileIOProcessor.writeImage(bitmap, compressFormat, pageStorageSettings.imageQuality, file)
        } catch (e: IOException) {
            logger.logException(e)
            // Rethrowing after logging lets callers such as createPreviewTo fail instead of
            // returning a bitmap whose file was never written.
            throw e
        }
    }

    internal fun saveByteArrayTo(file: File, bitmap: ByteArray) {
        val bitmapFactoryOptions = BitmapFactory.Options()
        // The !! turns undecodable bytes into a NullPointerException before anything is written.
        val b = BitmapFactoryInstrumentation.decodeByteArray(bitmap, 0, bitmap.size, bitmapFactoryOptions)!!
        saveBitmapTo(file, b)
    }

}
