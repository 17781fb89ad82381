/*
 * Composable content for a padded screen slot: from the slot's PaddingValues it lays out a
 * BoxWithConstraints holding the camera host with a view finder and, for matching use cases, a
 * button that toggles a bottom sheet. invoke passes the padding, with the box scope, to call. call
 * builds the finder's offsets from the sheet offset, a theme corner size, the bottom offset state
 * and the top padding. When useArView is set, a remembered ArComposeView running ArContentLambda
 * over the two shared flows goes to the camera host. Sheet toggles run as coroutines on the given
 * scope against the shared SheetState.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.material3.MaterialTheme as W_2

import android.content.Context

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import app.camera.GalleroComposeCamera as FinderStageHost

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.common.components.ArComposeView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as w_2
import kotlinx.coroutines.launch

import app.ui.components.NavBarSpacer as BottomInsetSpacer
import app.ui.components.SheetState
import app.ui.components.toFinder

/**
 * All inputs are held as constructor fields, so one instance can be passed wherever a composable
 * that takes PaddingValues is expected.
 */
class PaddingContentLambda(
    private val modifier: Modifier,
    private val useArView: Boolean,
    private val context: Context,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val sheetTopOffset: androidx.compose.ui.unit.Dp,
    private val bottomOffsetState: MutableState<androidx.compose.ui.unit.Dp>,
    private val viewModel: BaseBarcodeViewModel,
    private val sourceId: Color,
    private val useCase: BarcodeUseCase,
    private val flowHolder: w_2<BarcodeScannerResult?>,
    private val resultFlowHolder: w_2<BarcodesFrame>,
    private val density: Density,
    private val frameHandlerEnabled: Boolean,
    private val resultHandler: BarcodeScannerFrameHandler.ResultHandler,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(
        paddingValues: PaddingValues,
    ) {
        // changed is fixed at 0, so dirty becomes 4 when the composer reports that paddingValues
        // differs from the last composition, and 2 when it does not.
        val composer = currentComposer
        val changed = 0
        val dirty = if ((changed and 0b1110) == 0) {
            changed or if (composer.changed(paddingValues)) {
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
        // Opens a trace section only while tracing is active; the traceEventEnd at the end of the
        // method must stay paired with it.
        if (isTraceInProgress()) {
            traceEventStart(
                1595323436,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:196)"
            )
        }

        // BoxWithConstraints supplies maxWidth and maxHeight, which call needs to resolve the
        // corner size, so the padding is forwarded together with the box scope.
        val capturedPaddingValues = paddingValues
        BoxWithConstraints(
            modifier = modifier,
            content = { call(this, capturedPaddingValues) }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    @Composable
    private fun call(
        boxScope: BoxWithConstraintsScope,
        paddingValues: PaddingValues,
    ) {
        val composer = currentComposer
        val changed = 0
        // Same change tracking as in invoke, but keyed on the box scope only; paddingValues is not
        // checked here.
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
        // This density converts the box size into pixels and the resolved corner size back into
        // Dp.
        val localConfiguration = LocalDensity.current
        // Theme-dependent offset computed for the current box size, in Dp
        val shapeOffset = with(localConfiguration) {
            // The top-start corner of the extra-small theme shape is resolved against the full box
            // size in pixels, so a size-relative corner follows the box as it changes.
            W_2.shapes.extraSmall.topStart
                .toPx(
                    Size(
                        boxScope.maxWidth.toPx(),
                        boxScope.maxHeight.toPx()
                    ),
                    LocalDensity.current,
                ).toDp()
        }
        // The camera fills the box but leaves room for the bottom and end padding; the top padding
        // goes to the finder instead, and the start padding is not applied.
        val modifier1 =
            Modifier.fillMaxSize()
                .padding(
                    bottom = paddingValues.calculateBottomPadding(),
                    end = paddingValues.calculateEndPadding(
                        LocalLayoutDirection.current
                    ),
                )
        // Null when AR is off; otherwise a view hosting GalleroComposeCamera.
        val composeCameraContainerView: ArComposeView? =
            if (useArView) {
                // Remembered, so the same instance is kept across runs of this body.
                remember(context, viewModel, flowHolder, resultFlowHolder, configuration, density) {
                    // A new view and its content are built only when one of the six remember keys
                    // changes; otherwise the earlier view is returned.
                    val arView = ArComposeView(context)
                    val arContent = ArContentLambda(
                        model = viewModel,
                        primaryFlow = flowHolder,
                        secondaryFlow = resultFlowHolder,
                        configuration = configuration,
                        density = density,
                    )
                    // The content is set once, when the view is created, and not on each
                    // recomposition.
                    arView.setContent { arContent() }
                    arView
                }
            } else {
                null
            }

        // The top offset adds the sheet offset and the corner size, so a 56 dp sheet offset and a
        // 4 dp corner give 60 dp. Reading bottomOffsetState.value here makes this body recompose
        // when that state changes.
        val mergedViewFinder =
            configuration.viewFinder.toFinder(
                topOffsetDp = sheetTopOffset + shapeOffset,
                bottomPadding = bottomOffsetState.value,
                topPadding = paddingValues.calculateTopPadding(),
                hintContent = {
                    renderHint(configuration)
                },
            )

        // FinderStageHost compares its arguments itself.
        FinderStageHost(
            modifier = modifier1,
            viewModel = viewModel,
            backgroundColor = sourceId,
            finderConfiguration = mergedViewFinder,
            view = composeCameraContainerView,
            cameraViewListener = FrameHandlerLambda(
                skipUpdate = frameHandlerEnabled,
                reattach = useArView,
                model = viewModel,
                resultHandler = resultHandler,
            ),
        )

        // Both the use case and the view model must be of the multiple-scanning kind, and the
        // sheet must be in BUTTON mode; otherwise no button is drawn. The button sits in a column
        // aligned to the bottom, with a spacer for the bottom inset beneath it.
        if (useCase is MultipleScanningMode && viewModel is MultipleScanningUseCaseViewModel && (useCase as MultipleScanningMode).sheet.mode == SheetMode.BUTTON) {
            Column(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
            ) {
                // collectAsState turns the view model's count into state, so the button shows the
                // current number as it changes.
                BottomSheetToggleButton(
                    modifier = Modifier.semantics { testTag = "SHEET_BUTTON" },
                    text = (useCase as MultipleScanningMode).sheet.listButton,
                    scannedCount = (viewModel as MultipleScanningUseCaseViewModel).count.collectAsState(),
                    onClick = {
                        ToggleSheetLaunch(scope, sheetState)
                    },
                )
                BottomInsetSpacer()
            }
        }

        // Find-and-pick variant of the check above: the button itself is aligned to the bottom of
        // the box, with no spacer below it, and it carries the same test tag.
        if (useCase is FindAndPickScanningMode && viewModel is FindAndPickUseCaseViewModel && (useCase as FindAndPickScanningMode).sheet.mode == SheetMode.BUTTON) {
            BottomSheetToggleButton(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                    .semantics { testTag = "SHEET_BUTTON" },
                text = (useCase as FindAndPickScanningMode).sheet.listButton,
                scannedCount = (viewModel as FindAndPickUseCaseViewModel).count.collectAsState(),
                onClick = {
                    FindAndPickToggleLaunch(scope, sheetState)
                },
            )
        }
        // Closes the trace section opened at the start of this method.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    @Composable
    private fun renderHint(
        configuration: BarcodeScannerScreenConfiguration,
    ) {
        // Builds a HintLambda for the configuration and invokes it at once, inside this
        // composition.
        HintLambda(configuration)()
    }

    // Hides the sheet when it is visible, shows it otherwise
    private fun ToggleSheetLaunch(
        scope: CoroutineScope,
        sheetState: SheetState,
    ) {
        // Launched on the given scope, so the click handler returns at once; visibility is checked
        // when the coroutine runs, not at click time.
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
        // Same toggle as ToggleSheetLaunch, used by the find-and-pick button.
        scope.launch {
            if (sheetState.isVisible) {
                sheetState.hide()
            } else {
                sheetState.show()
            }
        }
    }
}
