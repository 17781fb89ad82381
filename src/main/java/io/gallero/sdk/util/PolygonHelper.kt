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

    /**
     * The width-to-height ratio of the quadrilateral [polygon] (corners clockwise from top-left,
     * normalised to the upright image) on a frame of [frameWidth] x [frameHeight] pixels turned by
     * [frameOrientation] degrees: the mean length of its top and bottom edges over the mean length
     * of its left and right edges. 0 for fewer than four corners or no height.
     */
    fun approximatePolygonAspectRatio(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, frameOrientation: Int): Float {
        if (polygon.size < 4) return 0f
        val turned = Math.floorMod(frameOrientation / 90, 2) == 1
        val width = (if (turned) frameHeight else frameWidth).toFloat()
        val height = (if (turned) frameWidth else frameHeight).toFloat()
        val points = polygon.map { PointF(it.x * width, it.y * height) }
        fun edge(a: PointF, b: PointF) = Math.hypot((b.x - a.x).toDouble(), (b.y - a.y).toDouble()).toFloat()
        val horizontal = (edge(points[0], points[1]) + edge(points[3], points[2])) / 2
        val vertical = (edge(points[0], points[3]) + edge(points[1], points[2])) / 2
        return if (vertical == 0f) 0f else horizontal / vertical
    }
}
