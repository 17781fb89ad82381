/*
 * Exposes one slot of a PolygonState's currentPoints array as an animatable float, so a spring can
 * drive that single coordinate.
 */
package camera.intro

import androidx.dynamicanimation.animation.FloatPropertyCompat

internal class CoordinateProperty(val index: Int) : FloatPropertyCompat<PolygonState>("coordinate$index") {

    override fun getValue(polygonElement: PolygonState): Float {
        return polygonElement.currentPoints[index]
    }

    override fun setValue(polygonElement: PolygonState, value: Float) {
        polygonElement.currentPoints[index] = value
    }
}
