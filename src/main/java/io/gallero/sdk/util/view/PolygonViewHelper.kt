package io.gallero.sdk.util.view

import android.graphics.PointF

/**
 * Maps polygons given in frame-relative coordinates (0..1) into the pixel bounds of a view.
 */
class PolygonViewHelper {
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    fun setLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /**
     * Writes the view coordinates of the polygon's points into [points] as x,y pairs; pairs beyond
     * the polygon's points keep their values.
     */
    fun polygonToPoints(polygon: List<PointF>, points: FloatArray) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        polygon.take(points.size / 2).forEachIndexed { i, point ->
            points[2 * i] = left + point.x * width
            points[2 * i + 1] = top + point.y * height
        }
    }
}
