/*
 * Creates spring animations that move a single coordinate of one barcode element toward a given
 * final position.
 */
package io.gallero.sdk.barcode.ui

import androidx.dynamicanimation.animation.SpringAnimation

private class SpringAnimationFactory(
    private val element: BarcodePolygonsView.BarcodeElement
) : (Int, Float) -> SpringAnimation {

    override fun invoke(coordinate: Int, position: Float) = SpringAnimation(element, BarcodePolygonsView.PointCoordinateProperty(coordinate), position).apply {
        spring.apply {
            // Stiffness 300 makes a fairly soft spring, and damping 0.9, just under critical,
            // allows slight overshoot.
            stiffness = 300f
            dampingRatio = 0.9f
        }
    }

}
