/*
 * Turns a source image (bytes, a file Uri or a decoded bitmap) into a newly stored page and
 * returns its PageData. The byte and Uri overloads decode the image, pass the bitmap to the Bitmap
 * overload and recycle it afterwards. The Bitmap overload picks a random page id, creates the page
 * directory, rotates and scales the source with transformBitmap, and writes the original image.
 * Through saveDocumentImages it then writes the document image, its unfiltered copy and an
 * optional preview. Intermediate bitmaps are recycled only when they are different objects from
 * the caller's source, which the caller keeps and recycles itself.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import io.gallero.page.PageData
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils

import java.io.IOException
import java.util.UUID

import kotlin.math.max

@Instrumented
class DocumentPageStorageProcessor(
    private val pageStorage: DocumentPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {

    internal fun createPage(
        srcImage: ByteArray,
        configuration: Configuration,
        documentId: String
    ): PageData {
        val options = BitmapFactory.Options()
        val bitmap = BitmapFactoryInstrumentation.decodeByteArray(srcImage, 0, srcImage.size, options)
        // decodeByteArray returns null for bytes it cannot decode, and !! turns that into a
        // NullPointerException before any directory or file is created.
        val pageData = createPage(bitmap!!, configuration, documentId)
        // This overload decoded the bitmap, so it recycles it; the Bitmap overload never recycles
        // its own input.
        bitmap.recycle()
        return pageData
    }

    private fun transformBitmap(data: Configuration, originalImage: Bitmap): Bitmap {
        // Returns the same object when there is no rotation and no scaling, and callers compare by
        // reference to avoid recycling the source; zero or negative orientations are ignored.
        return if (data.imageOrientation > 0 || data.imageScale != 1f) {
            val matrix = Matrix()
            if (data.imageOrientation > 0) {
                val width = originalImage.width
                val height = originalImage.height
                val px = width / 2f
                val py = height / 2f
                // The rotation is about the image centre; for example, a 400x300 image at
                // orientation 90 turns around (200, 150), and createBitmap fits the rotated
                // bounds, giving 300x400.
                matrix.setRotate(data.imageOrientation.toFloat(), px, py)
            }
            if (data.imageScale != 1f) {
                // postScale applies after the rotation, so a scale of 0.5 on that 300x400 result
                // gives 150x200.
                matrix.postScale(data.imageScale, data.imageScale)
            }
            // Passing false for filter selects nearest-neighbour sampling.
            Bitmap.createBitmap(originalImage, 0, 0, originalImage.width, originalImage.height, matrix, false)
        } else {
            originalImage
        }
    }

    internal fun createPage(
        srcImageUri: Uri,
        configuration: Configuration,
        documentId: String
    ): PageData {
        val options = BitmapFactory.Options()
        // The Uri's path is decoded as a local file, and a path that does not decode gives null,
        // which fails at the !! below.
        val bitmap = BitmapFactoryInstrumentation.decodeFile(srcImageUri.path, options)
        val pageData = createPage(bitmap!!, configuration, documentId)
        bitmap.recycle()
        return pageData
    }

    private fun saveDocumentImages(
        configData: Configuration,
        originalDocumentImage: Bitmap?,
        pageFileUid: String,
        documentFileUid: String,
        srcImage: Bitmap
    ) {
        // Writes no document files unless createDocument is set and an image is given.
        if (configData.createDocument && originalDocumentImage != null) {
            // The size limit is applied when width or height is bounded. Int.MAX_VALUE leaves
            // that side unbounded.
            val documentImage =
                if (configData.documentImageSizeLimit.height != Int.MAX_VALUE ||
                    configData.documentImageSizeLimit.width != Int.MAX_VALUE
                ) {
                    BitmapUtils.scaleIfNeeded(
                        originalDocumentImage, configData.documentImageSizeLimit.width, configData
                            .documentImageSizeLimit.height
                    )
                } else {
                    originalDocumentImage
                }
            saveBitmapTo(pageStorage.getDocumentImage(pageFileUid, documentFileUid), documentImage)
            //save a copy: the initial unfiltered version
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageFileUid, documentFileUid), documentImage)
            if (configData.createPreview) {
                // Scales the longer side to previewTargetMax; for example, a target of 600 on a
                // 1200x800 image gives a factor of 0.5 and a 600x400 preview, and because the
                // factor has no cap at 1, smaller images are enlarged.
                val scaleFactor = pageStorageSettings.previewTargetMax.toDouble() /
                        max(documentImage.height, documentImage.width)
                val preview = Bitmap.createScaledBitmap(
                    documentImage,
                    (documentImage.width * scaleFactor).toInt(),
                    (documentImage.height * scaleFactor).toInt(),
                    false
                )
                saveBitmapTo(pageStorage.getDocumentImagePreview(pageFileUid, documentFileUid), preview)
                // Reference checks keep the caller's source bitmap alive whenever an intermediate
                // step returned it unchanged.
                if (preview != srcImage) {
                    preview.recycle()
                }
            }
            if (documentImage != srcImage) {
                documentImage.recycle()
            }
            if (originalDocumentImage != srcImage) {
                originalDocumentImage.recycle()
            }
        }
    }

    internal fun createPage(
        srcImage: Bitmap,
        configuration: Configuration,
        documentId: String
    ): PageData {
        // A random UUID is both the page id and its directory name, so each call creates a fresh
        // page.
        val pageFileUid = UUID.randomUUID().toString()
        val pageDirectory = pageStorage.getPageDir(pageFileUid, documentId)
        // Throws only when the directory is absent and cannot be created; an existing directory is
        // reused.
        if (!pageDirectory.exists() && !pageDirectory.mkdirs()) {
            throw IOException("Couldn't create dir")
        }
        val originalImage = transformBitmap(configuration, srcImage)
        // The original image is saved after transformation, so it already carries the requested
        // rotation and scale.
        saveBitmapTo(pageStorage.getOriginalImage(pageFileUid, documentId), originalImage)
        saveDocumentImages(configuration, originalImage, pageFileUid, documentId, srcImage)
        if (originalImage != srcImage) {
            originalImage.recycle()
        }
        val polygon = PolygonHelper.getFullPolygon()
        val detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        // Paths are recomputed from pageStorage, and the document, unfiltered and preview paths
        // are returned even when createDocument or createPreview was off and those files were not
        // written.
        return PageData(
            pageFileUid,
            null,
            polygon,
            detectionStatus,
            null,
            configuration.pageImageSource,
            pageStorage.getOriginalImage(pageFileUid, documentId).absolutePath!!,
            pageStorage.getDocumentImage(pageFileUid, documentId).absolutePath,
            pageStorage.getUnfilteredDocumentImage(pageFileUid, documentId).absolutePath,
            pageStorage.getDocumentImagePreview(pageFileUid, documentId).absolutePath
        )
    }
}
