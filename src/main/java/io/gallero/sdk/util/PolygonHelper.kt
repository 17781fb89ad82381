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

    /**
     * The polygon as it lies on the image turned clockwise by [degrees] (a multiple of 90). The
     * points keep their corners: the first is still the top-left one.
     */
    fun rotatePolygon(polygon: List<PointF>, degrees: Int): List<PointF> {
        val quarterTurns = Math.floorMod(degrees / 90, 4)
        if (quarterTurns == 0) return polygon
        val rotated = polygon.map { point ->
            when (quarterTurns) {
                1 -> PointF(1f - point.y, point.x)
                2 -> PointF(1f - point.x, 1f - point.y)
                else -> PointF(point.y, 1f - point.x)
            }
        }
        return List(rotated.size) { rotated[Math.floorMod(it - quarterTurns, rotated.size)] }
    }
}
