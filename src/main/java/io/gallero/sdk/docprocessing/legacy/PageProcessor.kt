package io.gallero.sdk.docprocessing.legacy

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.isDefault
import java.io.File

/**
 * Edits legacy pages: turns, filters and crops their stored images and detects the document on
 * them. Each call rewrites the page's files and returns the page with its new state.
 */
open class PageProcessor(
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage,
    private val documentScanner: DocumentScanner,
) {

    /**
     * Turns every image of the page clockwise by [rotationsCount] quarter turns (negative counts
     * turn counterclockwise); the polygon is turned with them.
     */
    fun rotate(page: Page, rotationsCount: Int): Page {
        val degrees = Math.floorMod(rotationsCount, 4) * 90
        if (degrees == 0) return page
        for (type in PageFileType.values()) {
            val imageFile = imageFile(page, type)
            if (!imageFile.exists()) continue
            val rotated = ImageProcessor(fileIOProcessor.readImage(imageFile)).rotate(degrees).processedBitmap()
                ?: throw BitmapAccessException("Unable to rotate the page")
            pageFileStorage.setImageForId(rotated, page.pageId, type)
            rotated.recycle()
        }
        // The filtered previews show the page as it was turned before.
        pageFileStorage.removeFilteredPreviewImages(page.pageId)
        return page.copy(polygon = PolygonHelper.rotatePolygon(page.polygon, degrees))
    }

    /**
     * Makes the page's document image anew from its unfiltered one with [filters].
     */
    fun applyFilter(page: Page, filters: List<ParametricFilter>): Page {
        val unfiltered = if (imageFile(page, PageFileType.UNFILTERED_DOCUMENT).exists()) {
            fileIOProcessor.readImage(imageFile(page, PageFileType.UNFILTERED_DOCUMENT))
        } else {
            cropOriginal(page, page.polygon)
        }
        saveDocument(page, unfiltered, filters)
        return page.copy(parametricFilters = filters)
    }

    /**
     * Turns the original image by [rotations] quarter turns clockwise, then crops the document
     * images anew from it with [polygon] (given on the image before the turn) and the page's
     * filters.
     */
    fun cropAndRotate(page: Page, rotations: Int, polygon: List<PointF>): Page {
        val degrees = Math.floorMod(rotations, 4) * 90
        if (degrees != 0) {
            val rotated = ImageProcessor(fileIOProcessor.readImage(imageFile(page, PageFileType.ORIGINAL))).rotate(degrees)
                .processedBitmap() ?: throw BitmapAccessException("Unable to rotate the page")
            pageFileStorage.setImageForId(rotated, page.pageId, PageFileType.ORIGINAL)
            rotated.recycle()
        }
        val rotatedPolygon = if (polygon.isNotEmpty()) PolygonHelper.rotatePolygon(polygon, degrees) else polygon
        pageFileStorage.removeFilteredPreviewImages(page.pageId)
        saveDocument(page, cropOriginal(page, rotatedPolygon), page.parametricFilters)
        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Detects the document on the original image and crops the document images anew with what
     * was found (the whole image when nothing usable was).
     */
    fun detectDocument(page: Page): Page {
        val original = fileIOProcessor.readImage(imageFile(page, PageFileType.ORIGINAL))
        val detectionResult = documentScanner.scanFromBitmap(original)
        val status = detectionResult?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        val polygon = if (status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED
            || status == DocumentDetectionStatus.ERROR_TOO_DARK
            || status == DocumentDetectionStatus.ERROR_TOO_NOISY
        ) {
            PolygonHelper.getFullPolygon()
        } else {
            detectionResult?.pointsNormalized ?: emptyList()
        }
        val detectedPage = page.copy(polygon = polygon, detectionStatus = status)
        saveDocument(detectedPage, crop(original, polygon), page.parametricFilters)
        original.recycle()
        return detectedPage
    }

    private fun imageFile(page: Page, type: PageFileType): File =
        File(pageFileStorage.getImageURI(page.pageId, type).path!!)

    private fun cropOriginal(page: Page, polygon: List<PointF>): Bitmap {
        val original = fileIOProcessor.readImage(imageFile(page, PageFileType.ORIGINAL))
        return crop(original, polygon).also { if (it != original) original.recycle() }
    }

    /**
     * An empty or whole-image polygon leaves the image as it is.
     */
    private fun crop(image: Bitmap, polygon: List<PointF>): Bitmap =
        if (polygon.isNotEmpty() && !polygon.isDefault()) {
            ImageProcessor(image).crop(polygon).processedBitmap() ?: throw BitmapAccessException("Unable to crop the page")
        } else {
            image
        }

    /**
     * Stores [unfiltered] (within the page's size limit) as the unfiltered document image and,
     * with [filters] applied, as the document image.
     */
    private fun saveDocument(page: Page, unfiltered: Bitmap, filters: List<ParametricFilter>) {
        val limit = page.documentImageSizeLimit
        val documentImage = if (limit.width != Int.MAX_VALUE || limit.height != Int.MAX_VALUE) {
            BitmapUtils.scaleIfNeeded(unfiltered, limit.width, limit.height)
        } else {
            unfiltered
        }
        pageFileStorage.setImageForId(documentImage, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        val processor = ImageProcessor(documentImage)
        filters.forEach { processor.applyFilter(it) }
        val filtered = processor.processedBitmap() ?: throw BitmapAccessException("Unable to filter the page")
        pageFileStorage.setImageForId(filtered, page.pageId, PageFileType.DOCUMENT)
        filtered.recycle()
        if (documentImage != unfiltered) documentImage.recycle()
        unfiltered.recycle()
    }
}
