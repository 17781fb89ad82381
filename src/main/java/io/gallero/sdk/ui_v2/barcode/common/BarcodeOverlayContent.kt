package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.ui.components.cameraActionBar
import app.ui.theme.Dimens
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Full-width column with the hint on top and a fixed-height box holding the camera action bar
 * beneath it.
 */
private class BarcodeOverlayContent(
    private val density: Density,
    private val offset: Float,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val hintHeight: MutableState<Dp>,
    private val model: BaseBarcodeViewModel,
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
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, horizontalAlignment, p1, 48)
        val columnKeyHash = p1.compoundKeyHash
        val columnLocals = p1.currentCompositionLocalMap
        val columnModifier = p1.materializeModifier(MATCH_PARENT)
        val columnFactory = ComposeUiNode.Constructor
        // UI nodes can only be built with an applier; any other composer fails here.
        if (p1.applier !is Applier<*>) {
            invalidApplier()
        }
        p1.startReusableNode()
        // The first composition creates the column node; later passes reuse the existing one.
        if (p1.inserting) {
            p1.createNode(columnFactory)
        } else {
            p1.useNode()
        }
        val columnUpdater = Updater<ComposeUiNode>(p1)
        columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash reaches the node only on insert or when it differs from the stored value.
        if (p1.inserting || p1.rememberedValue() != columnKeyHash) {
            p1.updateRememberedValue(columnKeyHash)
            p1.apply(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        columnUpdater.set(columnModifier, ComposeUiNode.SetModifier)

        val hintModifier = Modifier.wrapContentHeight()

        // Keep the measure policy across recompositions while density and offset are unchanged
        p1.startReplaceGroup(1900573756)
        // A new policy is built only when density or offset changes, or when none is stored yet.
        val invalid = p1.changed(density) or p1.changed(offset)
        var measurePolicy = p1.rememberedValue()
        if (invalid || measurePolicy === Composer.Empty) {
            measurePolicy = HintMeasurePolicy(
                hintHeight = hintHeight,
                configuration = configuration,
                density = density,
                offset = offset,
            )
            p1.updateRememberedValue(measurePolicy)
        }
        p1.endReplaceGroup()

        // The hint is measured through HintMeasurePolicy, which also records its height into
        // hintHeight.
        Hint(
            modifier = hintModifier.layout(measurePolicy as HintMeasurePolicy),
            configuration = configuration,
            composer = p1,
            flag = 48,
        )

        // Box node holding the camera action bar
        val boxModifier = Modifier.height(Dimens.actionBarHeight)
        // Children are aligned top-start; false leaves minimum constraints unpropagated to them.
        val boxPolicy = maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
        val boxKeyHash = p1.compoundKeyHash
        val boxLocals = p1.currentCompositionLocalMap
        val boxMaterializedModifier = p1.materializeModifier(boxModifier)
        val boxFactory = ComposeUiNode.Constructor
        if (p1.applier !is Applier<*>) {
            invalidApplier()
        }
        p1.startReusableNode()
        if (p1.inserting) {
            p1.createNode(boxFactory)
        } else {
            p1.useNode()
        }
        val boxUpdater = Updater<ComposeUiNode>(p1)
        boxUpdater.set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        boxUpdater.set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (p1.inserting || p1.rememberedValue() != boxKeyHash) {
            p1.updateRememberedValue(boxKeyHash)
            p1.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        boxUpdater.set(boxMaterializedModifier, ComposeUiNode.SetModifier)

        val cameraActionBarConfiguration = configuration.actionBar
        // Each collectAsState subscribes this scope, so a new value from the model recomposes the
        // action bar.
        val cameraActionBarFlashEnabled = model.flashEnabled.collectAsState(p1, 8)
        val cameraActionBarFlashButtonEnabled = model.flashButtonEnabled.collectAsState(p1, 8)
        val cameraActionBarZoomFactor = model.zoomFactorUi.collectAsState(p1, 8)
        val cameraActionBarZoomModels = model.cameraModule.collectAsState(p1, 8)
        val cameraActionBarViewModel = model

        // Every action bar event is forwarded unchanged to model.onAction.
        cameraActionBar(
            cameraActionBarConfiguration,
            cameraActionBarFlashEnabled,
            cameraActionBarZoomModels,
            cameraActionBarFlashButtonEnabled,
            cameraActionBarZoomFactor,
            { cameraActionBarState -> cameraActionBarViewModel.onAction(cameraActionBarState) },
            p1,
            0,
        )

        // Closes the box node; the next call closes the column, so the order must mirror the
        // starts above.
        p1.endNode()
        p1.endNode()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
