package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper

/**
 * Reads a page's original image and detects the document's polygon on it.
 */
class DetectPolygonOnPageUseCase(
    private val documentScanner: DocumentScanner,
    private val pageFileStorage: PageFileStorage
) {
    fun loadImage(page: Page): Bitmap = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)

    /**
     * The detected polygon, or the whole image when nothing usable was found.
     */
    fun detectPolygon(page: Page): List<PointF> {
        val result = documentScanner.scanFromBitmap(loadImage(page))
        return when (result?.status) {
            null, DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
            DocumentDetectionStatus.ERROR_TOO_DARK, DocumentDetectionStatus.ERROR_TOO_NOISY -> PolygonHelper.getFullPolygon()
            else -> result.pointsNormalized
        }
    }
}
