package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.BarcodeItem

/**
 * One tracked barcode of the AR overlay: its polygon as fractions of the view, the drawn corner
 * [points] (x,y pairs in pixels) that springs move towards [animationPoints], and the payload
 * [data] its view shows.
 */
class BarcodeElement<T>(
    var barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle
) {
    var shouldDrawPolygon = false
    var shouldHighlight = false
    var data: T? = null
    var polygon: List<PointF> = listOf()
    var points = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    var animationPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    var animators: List<SpringAnimation> = listOf()
}

/** Animates the coordinate at [index] of [BarcodeElement.points]. */
class AnimationPointProperty<T>(val index: Int) : FloatPropertyCompat<BarcodeElement<T>>("point$index") {
    override fun getValue(barcodeElement: BarcodeElement<T>): Float = barcodeElement.points[index]

    override fun setValue(barcodeElement: BarcodeElement<T>, value: Float) {
        barcodeElement.points[index] = value
    }
}
