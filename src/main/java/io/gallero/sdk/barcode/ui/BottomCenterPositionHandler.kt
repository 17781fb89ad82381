/*
 * Positions an item view centered horizontally just below the barcode bounds, ignoring the polygon
 * path.
 */
package io.gallero.sdk.barcode.ui

import android.graphics.PointF
import android.graphics.RectF
import android.view.View

private class BottomCenterPositionHandler : BarcodePolygonsView.BarcodeItemViewPositionHandler {

    override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
        view.apply {
            // Here width / 2 is integer division, so a 101-pixel-wide view shifts left by 50.
            x = bounds.centerX() - (width / 2)
            y = bounds.bottom
        }
    }

}
