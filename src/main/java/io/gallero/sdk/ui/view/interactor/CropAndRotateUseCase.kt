package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * Crops a page with a polygon after turning it by quarter turns clockwise.
 */
class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {
    fun cropAndRotate(page: Page, rotations: Int, polygon: List<PointF>): Page =
        pageProcessor.cropAndRotate(page, rotations, polygon)
}
