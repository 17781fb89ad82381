/*
 * Measures the hint with the incoming constraints, publishes its height in dp through the shared
 * hintHeight state, and lays it out at its own measured size. When the view finder is visible, the
 * hint is shifted down by offset, which is read as dp and turned into whole pixels.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

internal class HintMeasurePolicy(
    private val hintHeight: MutableState<Dp>,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: Density,
    private val offset: Float,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(
        layoutScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        hintHeight.value = with(layoutScope) { placeable.height.toDp() }

        return layoutScope.layout(placeable.width, placeable.height) {
            if (!configuration.viewFinder.visible) {
                placeable.place(0, 0, 0.0f)
            } else {
                // For example, an offset of 16 at density 2.0 gives 32.0 px, so the hint is placed
                // 32 px down. toInt drops any fraction, so 32.75 becomes 32.
                placeable.placeRelative(0, with(density) { Dp(offset).toPx() }.toInt(), 0.0f)
            }
        }
    }
}
