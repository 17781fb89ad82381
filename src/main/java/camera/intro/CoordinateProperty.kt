package camera.intro

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * Index into the flat x,y array: even is x, odd is y. The default corners allow 0 to 7.
 */
internal class CoordinateProperty(val index: Int) : FloatPropertyCompat<PolygonElement>("coordinate$index") {

    override fun getValue(polygonElement: PolygonElement): Float {
        return polygonElement.coordinates[index]
    }

    override fun setValue(polygonElement: PolygonElement, value: Float) {
        polygonElement.coordinates[index] = value
    }
}
