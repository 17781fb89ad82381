package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import scannerflow.CloseReason
import scannerflow.ScanCancelled
import app.ui.components.GalleroCommonTopBar as CommonTopBar
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Top bar content slot; pressing close reports ScanCancelled through onClose.
 */
internal class TopBarSlot(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val onClose: (CloseReason) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val p1 = currentComposer
        val p2 = 0
        // Skips the whole group when the flags report unchanged inputs and the composer permits
        // skipping.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -2092418917,
                p2,
                -1,
                "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:187)",
            )
        }

        // Keep the close callback across recompositions while onClose is unchanged
        // Rebuilt only when onClose changes or nothing is stored yet, so CommonTopBar keeps
        // receiving the same lambda.
        val onCloseCallback: () -> Unit = remember(onClose) {
            { onClose(ScanCancelled) }
        }

        CommonTopBar(
            modifier = Modifier,
            config = configuration.topBar,
            goBack = onCloseCallback,
        )

        // Pairs with traceEventStart above; both run only while tracing.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
