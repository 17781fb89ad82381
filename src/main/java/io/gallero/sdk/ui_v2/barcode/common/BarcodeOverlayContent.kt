/*
 * Draws a full-width column with the scan hint on top and a camera action bar of fixed height
 * below it. The hint is laid out through HintMeasurePolicy, which writes its measured height into
 * the shared hintHeight state and shifts it down by offset when the view finder is visible. The
 * bar receives the model's flash, flash-button, zoom and camera-module flows as Compose state, and
 * each bar action goes back to the model's onAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.ui.components.CameraActionBar as cameraActionBar
import dimensions.UiDimensions as Dimens
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

internal class BarcodeOverlayContent(
    private val density: Density,
    private val offset: Float,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val hintHeight: MutableState<Dp>,
    private val model: BaseBarcodeViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val p1 = currentComposer
        val p2 = 0
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // The trace section opens only while tracing is active and is closed by the matching check
        // after the column, so the two checks must stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                1575388958,
                p2,
                -1,
                "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:311)",
            )
        }

        val MATCH_PARENT = Modifier.fillMaxWidth()
        val alignment = Alignment
        val horizontalAlignment = alignment.CenterHorizontally

        // Column node holding the hint and the action bar box
        Column(MATCH_PARENT, Arrangement.Top, horizontalAlignment) {
            val hintModifier = Modifier.wrapContentHeight()

            // Keep the measure policy across recompositions while density and offset are unchanged
            // A new policy is built only when density or offset changes, or when none is stored yet.
            val measurePolicy = remember(density, offset) {
                HintMeasurePolicy(
                    hintHeight = hintHeight,
                    configuration = configuration,
                    density = density,
                    offset = offset,
                )
            }

            // wrapContentHeight lets the hint keep its own content height, so that height, not the
            // column's, is what the policy stores in hintHeight.
            Hint(
                modifier = hintModifier.layout(measurePolicy),
                configuration = configuration,
            )

            // Box node holding the camera action bar
            val boxModifier = Modifier.height(Dimens.actionBarHeight)
            Box(boxModifier, alignment.TopStart, false) {
                val cameraActionBarConfiguration = configuration.actionBar
                // Each flow is collected as State while this Box is composed, and the State
                // objects themselves are passed on, so the bar always reads the current values.
                val cameraActionBarFlashEnabled = model.flashEnabled.collectAsState()
                val cameraActionBarFlashButtonEnabled = model.flashButtonEnabled.collectAsState()
                val cameraActionBarZoomFactor = model.zoomFactorUi.collectAsState()
                val cameraActionBarZoomModels = model.cameraModule.collectAsState()
                val cameraActionBarViewModel = model

                // The arguments are positional, so their order must match cameraActionBar's
                // parameters: configuration, flash state, camera modules, flash-button state, zoom
                // factor, then the action callback.
                cameraActionBar(
                    cameraActionBarConfiguration,
                    cameraActionBarFlashEnabled,
                    cameraActionBarZoomModels,
                    cameraActionBarFlashButtonEnabled,
                    cameraActionBarZoomFactor,
                    { cameraActionBarState -> cameraActionBarViewModel.onAction(cameraActionBarState) },
                )
            }
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
