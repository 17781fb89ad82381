/*
 * Draws the scanner hint centred over the whole available area, but only while the configuration's
 * view finder is visible. Otherwise it emits nothing at all.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

@Suppress("FunctionName")
class HintLambda(
    private val configuration: BarcodeScannerScreenConfiguration,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderHint()
    }

    @Composable
    private fun renderHint() {
        if (configuration.viewFinder.visible) {
            // The full-size box provides the area to centre in. wrapContentSize keeps the hint at
            // its own measured size inside that box.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Hint(
                    modifier = Modifier.wrapContentSize(),
                    configuration = configuration
                )
            }
        }
    }
}
