package io.gallero.sdk.ui_v2.barcode.common

import N0.W_2

import android.content.Context

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import finder.FinderStageHost

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.common.components.ArComposeView

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.flow.w_2

import ui.BottomInsetSpacer
import app.ui.components.SheetState
import ui.toFinder

/**
 * Body of a slot that receives PaddingValues: inside a BoxWithConstraints it places the finder
 * stage, an optional AR camera view and, for BUTTON sheet modes, a sheet toggle button.
 */
class PaddingContentLambda(
    private val modifier: Modifier,
    private val useArView: Boolean,
    private val context: Context,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val sheetTopOffset: Float,
    private val bottomOffsetState: MutableState<androidx.compose.ui.unit.Dp>,
    private val viewModel: BaseBarcodeViewModel,
    private val sourceId: Long,
    private val useCase: BarcodeUseCase,
    private val flowHolder: w_2<*>,
    private val resultFlowHolder: w_2<*>,
    private val density: Density,
    private val frameHandlerEnabled: Boolean,
    private val resultHandler: BarcodeScannerFrameHandler.ResultHandler,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        // Bits 1-3 of changed describe paddingValues; zero means the caller gave no info, so
        // compare here: 4 marks it different, 2 marks it the same.
        val dirty = if ((changed and 0b1110) == 0) {
            changed or if (composer.changed(paddingValues)) {
                4
            } else {
                2
            }
        } else {
            changed
        }
        // Skips the body only when the masked bits report every argument unchanged, no forced run
        // is requested, and the composer allows skipping.
        if ((dirty and 0b1011011) == 0b0010010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1595323436,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:196)"
            )
        }

        // Captured so the box content uses the padding from this invocation.
        val capturedPaddingValues = paddingValues
        BoxWithConstraints(
            modifier = modifier,
            content =
                composableLambda(
                    composer,
                    -1411433342,
                    true
                ) { boxPadding: BoxWithConstraintsScope, boxComposer: Composer, boxChanged: Int ->
                    call(boxPadding, boxComposer, boxChanged, capturedPaddingValues)
                }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun call(
        boxScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
        paddingValues: PaddingValues,
    ) {
        // Same per-argument check as in invoke, here for boxScope.
        val dirty = if ((changed and 0b1110) == 0) {
            changed or if (composer.changed(boxScope)) {
                4
            } else {
                2
            }
        } else {
            changed
        }
        if ((dirty and 0b1011011) == 0b0010010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1411433342,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:198)"
            )
        }
        // The group keeps slot positions stable around the density-dependent computation.
        composer.startReplaceableGroup(1900331573)
        val localConfiguration = composer.consume(LocalDensity)
        // Theme-dependent offset computed for the current box size, in Dp
        val shapeOffset = with(localConfiguration) {
            W_2.a.b(composer, W_2.b).a().g()
                .a(
                    Size(
                        boxScope.minWidth.toPx(),
                        boxScope.maxHeight.toPx()
                    ),
                    composer.consume(LocalDensity),
                ).toDp()
        }
        composer.endReplaceableGroup()
        // Only bottom and end padding shrink the camera area; top padding is passed to the finder
        // instead.
        val modifier1 =
            Modifier.fillMaxSize()
                .padding(
                    bottom = paddingValues.calculateBottomPadding(),
                    end = paddingValues.calculateEndPadding(
                        composer.consume(LocalLayoutDirection)
                    ),
                )
        // Grouping the conditional keeps later slots aligned when useArView flips.
        composer.startReplaceableGroup(1900384804)
        // Null when AR is off; otherwise a view hosting GalleroComposeCamera.
        val composeCameraContainerView: ArComposeView? =
            if (useArView) {
                // Built inside this call, so each run of this body creates a new instance.
                val arView = ArComposeView(context)
                arView.setContent(
                    composableLambda(composer, -596738082, true) { arComposer: Composer, arChanged: Int ->
                        GalleroComposeCamera(
                            viewModel = viewModel,
                            flowHolder = flowHolder,
                            resultFlowHolder = resultFlowHolder,
                            configuration = configuration,
                            density = density,
                            composer = arComposer,
                            changed = arChanged
                        )
                    }
                )
                arView
            } else {
                null
            }
        composer.endReplaceableGroup()

        // Top offset adds both values, e.g. a sheetTopOffset of 16 plus a shapeOffset of 8 gives
        // 24 dp. Reading bottomOffsetState here makes its changes rerun this body.
        val mergedViewFinder =
            configuration.viewFinder.toFinder(
                topOffsetDp = (sheetTopOffset + shapeOffset.value).dp,
                bottomPadding = bottomOffsetState.value,
                borderWidth = paddingValues.calculateTopPadding(),
                hintContent = composableLambda(composer, 2068007836, true) { hintComposer: Composer, hintChanged: Int ->
                    renderHint(configuration, hintComposer, hintChanged)
                },
            )

        // changed = 0 passes no change info, so FinderStageHost compares its arguments itself.
        FinderStageHost(
            modifier = modifier1,
            viewModel = viewModel,
            sourceId = sourceId,
            viewFinderConfiguration = mergedViewFinder,
            composeCameraContainerView = composeCameraContainerView,
            frameHandler = FrameHandlerLambda(
                frameHandlerEnabled = frameHandlerEnabled,
                useArView = useArView,
                viewModel = viewModel,
                resultHandler = resultHandler,
            ),
            composer = composer,
            changed = 0,
        )

        composer.startReplaceableGroup(1900466872)
        // Shown only when the use case, the view model type and the BUTTON sheet mode all match;
        // otherwise nothing is emitted inside the group.
        if (useCase is MultipleScanningMode && viewModel is MultipleScanningUseCaseViewModel && (useCase as MultipleScanningMode).sheet.mode == SheetMode.BUTTON) {
            // The Column stacks the button above the bottom inset spacer, together aligned
            // bottom-center.
            Column(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
            ) {
                BottomSheetToggleButton(
                    modifier = Modifier.semantics { testTag = "SHEET_BUTTON" },
                    text = (useCase as MultipleScanningMode).sheet.listButton,
                    scannedCount = (viewModel as MultipleScanningUseCaseViewModel).count.collectAsState(),
                    onClick = {
                        ToggleSheetLaunch(scope, sheetState)
                    },
                    composer = composer,
                    changed = 0,
                    changed1 = 0
                )
                BottomInsetSpacer(composer, 0)
            }
        }
        composer.endReplaceableGroup()

        // Unlike the multiple-scanning branch, there is no Column, no BottomInsetSpacer and no
        // replaceable group around this conditional.
        if (useCase is FindAndPickScanningMode && viewModel is FindAndPickUseCaseViewModel && (useCase as FindAndPickScanningMode).sheet.mode == SheetMode.BUTTON) {
            BottomSheetToggleButton(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                    .semantics { testTag = "SHEET_BUTTON" },
                text = (useCase as FindAndPickScanningMode).sheet.listButton,
                scannedCount = (viewModel as FindAndPickUseCaseViewModel).count.collectAsState(),
                onClick = {
                    FindAndPickToggleLaunch(scope, sheetState)
                },
                composer = composer,
                changed = 0,
                changed1 = 0
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun renderHint(
        configuration: BarcodeScannerScreenConfiguration,
        composer: Composer,
        changed: Int,
    ) {
        HintContent(configuration, composer, changed)
    }

    // Hides the sheet when it is visible, shows it otherwise
    private fun ToggleSheetLaunch(
        scope: CoroutineScope,
        sheetState: SheetState,
    ) {
        // The click handler returns at once; isVisible is read when the coroutine runs, not at
        // click time.
        scope.launch {
            if (sheetState.isVisible) {
                sheetState.hide()
            } else {
                sheetState.show()
            }
        }
    }

    // Hides the sheet when it is visible, shows it otherwise
    private fun FindAndPickToggleLaunch(
        scope: CoroutineScope,
        sheetState: SheetState,
    ) {
        scope.launch {
            if (sheetState.isVisible) {
                sheetState.hide()
            } else {
                sheetState.show()
            }
        }
    }
}
