/*
 * Tracks one polygon's current and target corner coordinates, plus its styles, flags and springs;
 * reset returns points to the unit square.
 */
package camera.intro

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation

internal class PolygonState(defaultStyle: PolygonStyle) {

    var okStyle = defaultStyle
    var errorStyle = defaultStyle
    var isInitialized: Boolean = false
    var isOk: Boolean = false
    var polygon: List<PointF> = emptyList()

    /**
     * Four corners as x,y pairs, indexed by CoordinateProperty; the setter is private, so only
     * reset replaces the array.
     */
    var currentPoints = createDefaultCorners()
        private set
    var targetPoints = createDefaultCorners()
        private set

    var springs: List<SpringAnimation> = emptyList()

    fun createDefaultCorners() = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Styles, isInitialized, isOk and springs keep their values.
     */
    fun reset() {
        currentPoints = createDefaultCorners()
        targetPoints = createDefaultCorners()
        polygon = listOf()
    }
}
