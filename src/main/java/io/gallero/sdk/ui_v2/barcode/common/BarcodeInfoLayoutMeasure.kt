package io.gallero.sdk.ui_v2.barcode.common

import D1.F_2
import D1.H_2
import D1.I_2
import a2.b_2
import a2.h_2
import o1.Q1_2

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
        val placeable = measurable.p0(constraints)

        val bounds = anchor.b()

        val infoWidth = placeable.T0()
        val infoHeight = placeable.K0()

        // Half the width is subtracted so the info sits centered on that value. For example, 300
        // with a width of 100 gives 250.
        val x = bounds.g().m() - infoWidth / 2
        val y =
            when (position) {
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.STACKED -> {
                    val centerY = bounds.g().n()
                    if (reversed) {
                        centerY + scope.m1(h_2(8f)) // Display below the center.
                    } else {
                        centerY - infoHeight / 2 // Display vertically centered.
                    }
                }

                // BELOW and DISABLED share one rule: the top edge goes half of bounds.h() past the
                // center, plus a gap.
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.BELOW,
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.DISABLED,
                -> bounds.g().n() + bounds.h() / 2 + scope.m1(h_2(10f))

                // ABOVE also subtracts infoHeight, so the bottom edge ends one gap above.
                io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition.ABOVE ->
                    bounds.g()
                        .n() - bounds.h() / 2 - infoHeight - scope.m1(h_2(10f))
            }

        return scope.V(infoWidth, infoHeight) {
            placeable.l(x.toInt(), y.toInt())
        }
    }
}
