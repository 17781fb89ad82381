package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import viewmodel.holder.CameraAction
import app.ui.components.CommonTopBar
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Top bar content slot; pressing close reports CameraAction.CANCEL through onClose.
 */
private class TopBarSlot(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val onClose: (CameraAction) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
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
        p1.startReplaceGroup(-158174155)
        val invalid = p1.changed(onClose)
        var onCloseCallback = p1.rememberedValue()
        // Rebuilt only when onClose changes or nothing is stored yet, so CommonTopBar keeps
        // receiving the same lambda.
        if (invalid || onCloseCallback === Composer.Empty) {
            onCloseCallback = { onClose(CameraAction.CANCEL) }
            p1.updateRememberedValue(onCloseCallback)
        }
        @Suppress("UNCHECKED_CAST")
        onCloseCallback = onCloseCallback as () -> Unit
        p1.endReplaceGroup()

        CommonTopBar(
            modifier = Modifier,
            configuration = configuration.topBar,
            onCloseCallback = onCloseCallback,
            composer = p1,
            changed = 6,
            bits = 56,
        )

        // Pairs with traceEventStart above; both run only while tracing.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
