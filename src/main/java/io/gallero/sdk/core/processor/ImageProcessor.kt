package io.gallero.sdk.core.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.ParametricFilter
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Changes the image an [ImageRef] holds in place. Each step returns false, leaving the image as
 * it was, when there is no image or the step fails. Filters run in the native engine.
 */
class ImageProcessor {

    fun applyFilter(imageRef: ImageRef, filter: ParametricFilter): Boolean =
        transform(imageRef) { applyFilterNative(it, filter) }

    private external fun applyFilterNative(bitmap: Bitmap, filter: ParametricFilter): Bitmap?

    /**
     * Cuts out the quadrilateral [polygon] (corners relative to the image, 0..1, in the order
     * top-left, top-right, bottom-right, bottom-left) and straightens it into a rectangle as wide
     * and high as its longer opposite edges.
     */
    fun crop(imageRef: ImageRef, polygon: List<PointF>): Boolean = transform(imageRef) { bitmap ->
        if (polygon.size != 4) return@transform null
        val corners = polygon.map { PointF(it.x * bitmap.width, it.y * bitmap.height) }
        fun edge(from: Int, to: Int) = hypot(corners[to].x - corners[from].x, corners[to].y - corners[from].y)
        val width = max(edge(0, 1), edge(3, 2)).roundToInt()
        val height = max(edge(0, 3), edge(1, 2)).roundToInt()
        if (width < 1 || height < 1) return@transform null
        val source = corners.flatMap { listOf(it.x, it.y) }.toFloatArray()
        val target = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        val matrix = Matrix()
        if (!matrix.setPolyToPoly(source, 0, target, 0, 4)) return@transform null
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        }
    }

    /**
     * Scales the image down, keeping its aspect ratio, so that neither side exceeds [maxSize]; a
     * smaller image stays as it is.
     */
    fun resize(imageRef: ImageRef, maxSize: Int): Boolean = transform(imageRef) { bitmap ->
        val longerSide = max(bitmap.width, bitmap.height)
        if (longerSide <= maxSize) return@transform bitmap
        if (maxSize < 1) return@transform null
        val scale = maxSize.toFloat() / longerSide
        Bitmap.createScaledBitmap(bitmap, max(1, (bitmap.width * scale).roundToInt()), max(1, (bitmap.height * scale).roundToInt()), true)
    }

    fun rotate(imageRef: ImageRef, rotation: ImageRotation): Boolean = transform(imageRef) { bitmap ->
        val degrees = when (rotation) {
            ImageRotation.NONE -> return@transform bitmap
            ImageRotation.CLOCKWISE_90 -> 90f
            ImageRotation.CLOCKWISE_180 -> 180f
            ImageRotation.COUNTERCLOCKWISE_90 -> 270f
        }
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
    }

    private fun transform(imageRef: ImageRef, step: (Bitmap) -> Bitmap?): Boolean {
        val result = imageRef.toBitmap()?.let(step) ?: return false
        imageRef.replace(result)
        return true
    }
}
