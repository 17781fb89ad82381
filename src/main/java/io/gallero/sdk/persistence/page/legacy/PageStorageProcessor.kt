/*
 * Turns one source image into a stored legacy page and also deletes stored page data. buildPage
 * creates a new directory for each page and saves the original image, rotated or scaled if the
 * configuration asks for it. It can also save previews and, when configured, a cropped document
 * image found by the shared document scanner. It then returns a Page describing the result. The
 * createPage overloads pass a Bitmap into buildPage with pageStorage, and the erase methods delete
 * directories, logging IO failures instead of rethrowing them.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import io.gallero.page.PageImageSource
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.UUID

/**
 * @see [LegacyPageStorage] for file io handling
 */
open class PageStorageProcessor(
    private val documentScanner: DocumentScanner,
    val pageStorage: LegacyPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    private val imageFileIOProcessor: ImageFileIOProcessor,
): io.gallero.sdk.persistence.page.PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {


    /**
     * Options read by buildPage. With the defaults, a preview is written, no document image is
     * made, the size is unlimited, and the image is neither rotated nor scaled.
     */
    data class Configuration constructor(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1.0f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<AspectRatio> = ArrayList(),
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        /**
         * Integer.MAX_VALUE on a side means that side has no limit. Both values are also copied
         * into the returned Page.Size.
         */
        data class Size(
            val width: Int = Integer.MAX_VALUE,
            val height: Int = Integer.MAX_VALUE
        ) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT(): Configuration = Configuration()
        }
    }

    private fun buildPage(
        srcImage: Bitmap,
        configuration: Configuration,
        destinationPageStorage: LegacyPageStorage
    ): Page {
        // A fresh random id for each call means the same image passed twice gets two separate page
        // directories.
        val pageId = UUID.randomUUID().toString()
        val pageDir: File = destinationPageStorage.getPageDir(pageId)
        // A directory that can't be created raises an IOException, which reaches the caller of
        // createPage.
        if (!pageDir.exists()) {
            if (!pageDir.mkdirs()) {
                throw IOException("Couldn't create dir")
            }
        }

        // A new bitmap is made only when the orientation is positive or the scale isn't 1, so a
        // negative orientation is ignored. For example, 4000x3000 with orientation 90 and scale
        // 0.5 becomes 3000x4000 after rotation and then 1500x2000.
        val originalImageSrc: Bitmap = if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            val matrix = Matrix()
            val srcWidth = srcImage.width
            val srcHeight = srcImage.height
            if (configuration.imageOrientation > 0) {
                matrix.setRotate(configuration.imageOrientation.toFloat(), srcWidth / 2f, srcHeight / 2f)
            }
            if (configuration.imageScale != 1f) {
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            Bitmap.createBitmap(srcImage, 0, 0, srcImage.width, srcImage.height, matrix, false)
        } else {
            srcImage
        }

        saveBitmapTo(destinationPageStorage.getOriginalImage(pageId), originalImageSrc)

        if (configuration.createPreview) {
            // The longest side is fitted to previewTargetMax, and smaller images are enlarged.
            // With a target of 1000, 4000x3000 gives a scale of 0.25 and a preview of 1000x750.
            val scalePreview = pageStorageSettings.previewTargetMax.toDouble() / (maxOf(originalImageSrc.height, originalImageSrc.width))
            val previewPage = Bitmap.createScaledBitmap(originalImageSrc, (originalImageSrc.width * scalePreview).toInt(), (originalImageSrc.height * scalePreview).toInt(), false)
            saveBitmapTo(destinationPageStorage.getOriginalImagePreview(pageId), previewPage)
            // The preview is recycled only when it isn't the caller's own bitmap, which buildPage
            // never recycles.
            if (previewPage != srcImage) {
                previewPage.recycle()
            }
        }

        // The full polygon and ERROR_NOTHING_DETECTED stay in the returned Page when no document
        // is created.
        var documentDetectionResult: DocumentDetectionResult?
        var polygon: List<PointF> = PolygonHelper.getFullPolygon()
        // TODO which retval to use in case of exception?
        var resultDetectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        if (configuration.createDocument) {
            // The scanner's parameters are overwritten with the required aspect ratios. The change
            // stays on the shared scanner after this call.
            val documentScannerParameters = documentScanner.copyCurrentConfiguration().parameters
            documentScannerParameters.aspectRatios = configuration.requiredAspectRatios
            documentScanner.setParameters(documentScannerParameters)
            documentDetectionResult = documentScanner.scanFromBitmap(originalImageSrc)
            // A null detection result keeps the default status.
            resultDetectionStatus = documentDetectionResult?.status ?: resultDetectionStatus
            // TODO decide if we want to store any polygons in page is we didn't find a proper document on the photo
            if (resultDetectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED
                && resultDetectionStatus != DocumentDetectionStatus.ERROR_TOO_DARK
                && resultDetectionStatus != DocumentDetectionStatus.ERROR_TOO_NOISY) {
                // The detected points are used only for statuses other than the three listed
                // errors. Null points become an empty list, which skips cropping below.
                polygon = documentDetectionResult?.pointsNormalized ?: emptyList()
            }

            // A crop happens only for a non-empty, non-default polygon. If the crop yields no
            // bitmap, an empty Page() is returned, and the original image and preview already
            // written stay on disk.
            val processedDocImage: Bitmap = if (polygon.isNotEmpty() && !polygon.isDefault()) {
                ImageProcessor(originalImageSrc)
                    .crop(polygon)
                    .processedBitmap() ?: return Page()
            } else {
                originalImageSrc
            }

            // The limit applies when either side is set; the default MAX_VALUE means no limit on
            // that side.
            val documentImage: Bitmap = if (configuration.documentImageSizeLimit.height != Integer.MAX_VALUE
                || configuration.documentImageSizeLimit.width != Integer.MAX_VALUE) {
                // BitmapUtils.scaleIfNeeded receives the configured width and height. A side left
                // at MAX_VALUE passes through unchanged.
                BitmapUtils.scaleIfNeeded(
                    processedDocImage,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                processedDocImage
            }

            // The same bitmap is saved as both the filtered and the unfiltered image, matching the
            // ImageFilterType.NONE recorded in the Page.
            saveBitmapTo(destinationPageStorage.getDocumentImage(pageId), documentImage)
            saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImage(pageId), documentImage)

            if (configuration.createPreview) {
                val scalePreview = pageStorageSettings.previewTargetMax.toDouble() / (maxOf(documentImage.height, documentImage.width))
                val documentImagePreview = Bitmap.createScaledBitmap(documentImage, (documentImage.width * scalePreview).toInt(), (documentImage.height * scalePreview).toInt(), false)
                saveBitmapTo(destinationPageStorage.getDocumentImagePreview(pageId), documentImagePreview)
                saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImagePreview(pageId), documentImagePreview)
                if (documentImagePreview != srcImage) {
                    documentImagePreview.recycle()
                }
            }
            // Recycling waits until every save above has finished, because each intermediate
            // bitmap may still be read by a later step.
            if (documentImage != srcImage) {
                documentImage.recycle()
            }
            if (processedDocImage != srcImage) {
                processedDocImage.recycle()
            }
            if (originalImageSrc != srcImage) {
                originalImageSrc.recycle()
            }
        }

        // The page stores the requested size limit, not the actual document image size.
        return Page(pageId, polygon, resultDetectionStatus, ImageFilterType.NONE, emptyList(),
            Page.Size(configuration.documentImageSizeLimit.width, configuration.documentImageSizeLimit.height),
            configuration.pageImageSource)
    }

    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val bitmapOptions = BitmapFactory.Options()
        // decodeByteArray returns null for undecodable bytes, so the !! throws a
        // NullPointerException before any page directory is created.
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, bitmapOptions)!!
        val page = buildPage(bitmap, configuration, pageStorage)
        // buildPage never recycles its input, so the decoded bitmap is recycled here once the page
        // has been built.
        bitmap.recycle()
        return page
    }

    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        // The caller keeps ownership of srcImage and must recycle it.
        return buildPage(srcImage, configuration, pageStorage)
    }
    
    /**
     * Deletes the whole pages directory. A missing directory is a no-op, and a failed delete is
     * logged rather than thrown.
     */
    internal fun eraseAllPagesData() {
        try {
            val pagesDir = pageStorage.getPagesDirectory()
            if (pagesDir.exists() && pagesDir.isDirectory
                && !pagesDir.deleteRecursively()) {
                throw IOException("Couldn't delete")
            }
        } catch (ioe: IOException) {
            logger.logException(ioe)
        }
    }

    /**
     * Deletes only the directory for this page's id, with the same missing-directory and logging
     * behaviour as eraseAllPagesData.
     */
    internal fun erasePageData(page: Page) {
        try {
            val pageDir = pageStorage.getPageDir(page.pageId)
            if (pageDir.exists() && pageDir.isDirectory
                && !pageDir.deleteRecursively()) {
                throw IOException("Couldn't delete")
            }
        } catch (ioe: IOException) {
            logger.logException(ioe)
        }
    }
}
