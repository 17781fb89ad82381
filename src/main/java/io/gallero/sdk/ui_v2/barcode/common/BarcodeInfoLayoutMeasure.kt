/*
 * Measures an info label and places it next to the bounding box of an anchor path. The label is
 * centered horizontally on the box, and the configured position picks the vertical offset. STACKED
 * centers the label on the box, or, when reversed, puts its top a fixed gap below the box center.
 * BELOW and DISABLED put it under the box, and ABOVE puts it over the box. The layout reports the
 * label's own measured size, and the computed offsets go only into the placement call.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.graphics.Path as Q1_2
import androidx.compose.ui.layout.Measurable as F_2
import androidx.compose.ui.layout.MeasureResult as H_2
import androidx.compose.ui.layout.MeasureScope as I_2
import androidx.compose.ui.unit.Constraints as b_2
import androidx.compose.ui.unit.Dp as h_2

@Suppress("MagicNumber")
private class BarcodeInfoLayoutMeasure(
    private val anchor: Q1_2,
    private val position: io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition,
    private val reversed: Boolean,
) : (
        I_2,
        F_2,
        b_2,
    ) -> H_2 {
    override fun invoke(
        scope: I_2,
        measurable: F_2,
        constraints: b_2,
    ): H_2 {
        // The child is measured with the incoming constraints unchanged, so the label's size is
        // never made to fit the anchor box.
        val placeable = measurable.measure(constraints)

        // All offsets below are measured from this box's center and height.
        val bounds = anchor.getBounds()

        val infoWidth = placeable.width
        val infoHeight = placeable.height

        // infoWidth / 2 is integer division. With a center x of 100 and a 61 px label, x = 100 -
        // 30 = 70.
        val x = bounds.center.x - infoWidth / 2
        val y =
            when (position) {
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.STACKED -> {
                    val centerY = bounds.center.y
                    if (reversed) {
                        centerY + with(scope) { h_2(8f).toPx() } // Display below the center.
                    } else {
                        centerY - infoHeight / 2 // Display vertically centered.
                    }
                }

                // BELOW and DISABLED share one rule: the top edge goes half of bounds.height past the
                // center, plus a gap.
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.BELOW,
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.DISABLED,
                -> bounds.center.y + bounds.height / 2 + with(scope) { h_2(10f).toPx() }

                // The label's bottom edge ends a 10 dp gap above the box's top edge. With center y
                // 200, box height 40 and label height 20, y = 200 - 20 - 20 - gap.
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.ABOVE ->
                    bounds.center
                        .y - bounds.height / 2 - infoHeight - with(scope) { h_2(10f).toPx() }
            }

        // toInt truncates the float offsets toward zero before placing.
        return scope.layout(infoWidth, infoHeight) {
            placeable.place(x.toInt(), y.toInt())
        }
    }
}
