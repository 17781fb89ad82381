package io.gallero.sdk.util

import android.graphics.PointF

/**
 * Polygons on an image, in coordinates normalised to the image size (0 to 1).
 */
object PolygonHelper {

    /**
     * The polygon that covers the whole image: its four corners clockwise from top-left.
     */
    fun getFullPolygon(): List<PointF> =
        listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
}
