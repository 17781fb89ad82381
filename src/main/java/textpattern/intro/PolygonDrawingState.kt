/*
 * Holds mutable polygon drawing data: a visibility flag, point lists and a style; polygonPoints
 * starts as one unit square, and reset empties both point lists.
 */
package textpattern.intro

import android.graphics.PointF

class PolygonDrawingState(defaultStyle: PolygonStyle) {
    var isVisible: Boolean = false

    var polygons: List<List<PointF>> = emptyList()

    var polygonPoints: List<FloatArray> = listOf(unitSquarePoints())

    fun unitSquarePoints() = floatArrayOf(
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
    )

    var style = defaultStyle

    fun reset() {
        polygonPoints = listOf()
        polygons = listOf()
    }
}
