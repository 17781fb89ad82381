/*
 * Computes how much bottom space the scanner's finder, action bar, floating buttons and collapsed
 * sheet need, and renders the dialogs and AR overlays for each use case. The padding helpers
 * branch on the use case type and, for multiple and find-and-pick modes, on the sheet mode; a
 * screen counts as landscape only when its width exceeds its height. The dialog composables
 * collect state flows from a use-case view model and cast configuration.useCase to the matching
 * mode. They pick sheet and overlay colors from that mode's dialog settings and send button taps
 * back to the view model. The AR views pass barcode and frame flows to GalleroBarcodesArOverlay,
 * along with per-barcode content and a polygon style lambda. Single and multiple modes share the
 * default view, while find-and-pick has its own view that colors each barcode by its count against
 * the expected count.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import dimensions.UiDimensions as ActionBarSpacing
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog as BarcodeInfoDialogClaimCounter
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import app.components.MessageBar as BarcodeInfoDialogConfirmation
import app.ui.components.GalleroDialogHandler
import dimensions.UiDimensions.buttonSizeBig as ButtonSizeBig
import dimensions.UiDimensions.buttonSizeSmall as ButtonSizeSmall
import app.ui.components.CameraHint
import ui.GalleroAlertDialogHost
import app.ui.components.getSaveAreaPadding as galleroSystemBarsPadding

/**
 * Returns the bottom space the scan finder must leave free. Outside AR mode it ignores the system
 * bar inset and returns the base height plus bottomSpacing and a fixed 16dp. In AR mode the system
 * bar inset is always added. In button sheet mode the toggle button's layout height is stacked on
 * the base, while a collapsed sheet keeps the base alone.
 */
@Composable
internal fun calculateFinderBottomSafeArea(
    screenWidth: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase,
    arMode: Boolean
): Dp {
    // Bottom system bar inset, which every AR branch adds and the non-AR branch leaves out.
    val systemBarsBottomPadding = galleroSystemBarsPadding().calculateBottomPadding()
    // Base height reused by several branches: the action bar's vertical spacing plus one big
    // button.
    var bottomPadding = ActionBarSpacing.totalVerticalHeight + ButtonSizeBig
    // Strictly wider than tall, so a square screen is treated as portrait.
    val isLandscape = screenWidth > screenHeight

    return when {
        !arMode -> bottomPadding + ActionBarSpacing.bottomSpacing + 16.dp

        useCase is MultipleScanningMode -> {
            // In button mode the toggle button layout sits under the action bar, so its height is
            // added to the base. This branch and the find-and-pick branch below compute the same
            // value and must change together.
            bottomPadding = when (useCase.sheet.mode) {
                SheetMode.BUTTON -> BottomSheetToggleButtonLayoutHeight + ActionBarSpacing.totalVerticalHeight + ButtonSizeBig
                SheetMode.COLLAPSED_SHEET -> bottomPadding
            }
            systemBarsBottomPadding + bottomPadding
        }

        useCase is FindAndPickScanningMode -> {
            bottomPadding = when (useCase.sheet.mode) {
                SheetMode.BUTTON -> BottomSheetToggleButtonLayoutHeight + ActionBarSpacing.totalVerticalHeight + ButtonSizeBig
                SheetMode.COLLAPSED_SHEET -> bottomPadding
            }
            systemBarsBottomPadding + bottomPadding
        }

        useCase is SingleScanningMode -> {
            // Drag allowance is zero in landscape and otherwise 10% of screen height capped at
            // 100dp. For example, an 800dp-tall screen gives 80dp and a 1200dp-tall screen gives
            // 100dp.
            val maxDragHeight =
                if (isLandscape) 0.dp else min(100.dp, screenHeight * 0.1f)
            // Landscape leaves out the big button and keeps only the action bar spacing plus the
            // zero allowance. Portrait keeps the full base plus the drag allowance.
            systemBarsBottomPadding + (if (isLandscape) ActionBarSpacing.totalVerticalHeight + maxDragHeight else bottomPadding + maxDragHeight)
        }

        else -> systemBarsBottomPadding + bottomPadding
    }
}

/**
 * Bottom padding for the action bar: the system bar inset plus one button height. Single mode adds
 * the small button height in portrait and nothing in landscape, while the other two modes always
 * add the big button. The when has no else, so any new use case type needs its own branch here.
 */
@Composable
internal fun getActionBarBottomPadding(
    screenWidth: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase
): Dp {
    val systemBarsBottomPadding = galleroSystemBarsPadding().calculateBottomPadding()
    return when (useCase) {
        is MultipleScanningMode -> systemBarsBottomPadding + ButtonSizeBig
        is SingleScanningMode -> {
            val isLandscape = screenWidth > screenHeight
            systemBarsBottomPadding + (if (isLandscape) 0.dp else ButtonSizeSmall)
        }
        is FindAndPickScanningMode -> systemBarsBottomPadding + ButtonSizeBig
    }
}

/**
 * Bottom padding for the floating buttons. Single mode ignores the system bar inset: it returns 0
 * in landscape, and otherwise the drag allowance minus the action bar spacing, clamped at 0.
 * Multiple and find-and-pick modes add the inset to collapsedSheetOffset for a collapsed sheet,
 * but in button mode return only the toggle button layout height.
 */
@Composable
internal fun calculateFabScreenBottomPadding(
    screenWidth: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase
): Dp {
    val systemBarsBottomPadding = galleroSystemBarsPadding().calculateBottomPadding()
    return when (useCase) {
        is SingleScanningMode -> {
            val isLandscape = screenWidth > screenHeight
            if (isLandscape) 0.dp else {
                val maxDragHeight = min(100.dp, screenHeight * 0.1f)
                // An 800dp-tall screen gives an 80dp allowance; if totalVerticalHeight is larger
                // than that, the difference is negative and max turns it into 0.
                max(0.dp, maxDragHeight - ActionBarSpacing.totalVerticalHeight)
            }
        }
        is MultipleScanningMode -> {
            when(useCase.sheet.mode) {
                SheetMode.COLLAPSED_SHEET -> systemBarsBottomPadding + ActionBarSpacing.collapsedSheetOffset
                SheetMode.BUTTON -> BottomSheetToggleButtonLayoutHeight
            }
        }
        is FindAndPickScanningMode -> {
            when(useCase.sheet.mode) {
                SheetMode.COLLAPSED_SHEET -> systemBarsBottomPadding + ActionBarSpacing.collapsedSheetOffset
                SheetMode.BUTTON -> BottomSheetToggleButtonLayoutHeight
            }
        }
    }
}

/**
 * Height taken by the collapsed bottom sheet. It is 0 for single mode and for button sheet mode.
 * For a collapsed sheet it is the system bar inset plus a share of screen height chosen by
 * collapsedVisibleHeight.
 */
@Composable
fun calculateSheetPickHeight(
    screenWidth: Dp,
    screenHeight: Dp,
    configuration: BarcodeScannerScreenConfiguration
): Dp {
    val systemBarsBottomPadding = galleroSystemBarsPadding().calculateBottomPadding()
    return when (val useCase = configuration.useCase) {
        is SingleScanningMode -> 0.dp
        is MultipleScanningMode -> {
            when(useCase.sheet.mode) {
                SheetMode.COLLAPSED_SHEET -> {
                    // SMALL is 10% of height capped at 100dp, and LARGE is 30% capped at 300dp. On
                    // an 800dp screen that gives 80dp or 240dp; on a 1200dp screen it gives 100dp
                    // or 300dp.
                    val maxDragHeight = when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> min(100.dp, screenHeight * 0.1f)
                        CollapsedVisibleHeight.LARGE -> min(300.dp, screenHeight * 0.3f)
                    }
                    systemBarsBottomPadding + maxDragHeight
                }
                SheetMode.BUTTON -> 0.dp
            }
        }
        is FindAndPickScanningMode -> {
            when(useCase.sheet.mode) {
                SheetMode.COLLAPSED_SHEET -> {
                    // Same sizing as the multiple-mode branch above, so the two must be changed
                    // together.
                    val maxDragHeight = when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> min(100.dp, screenHeight * 0.1f)
                        CollapsedVisibleHeight.LARGE -> min(300.dp, screenHeight * 0.3f)
                    }
                    systemBarsBottomPadding + maxDragHeight
                }
                SheetMode.BUTTON -> 0.dp
            }
        }
    }
}

/**
 * Shows the configured user guidance title as a camera hint, centered horizontally in a
 * top-aligned column.
 */
@Composable
fun Hint(
    modifier: Modifier,
    configuration: BarcodeScannerScreenConfiguration,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The spacers sit outside CameraHint, so the 8dp minimum above and below stays in place
        // even when userGuidance.visible is false.
        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))
        CameraHint(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .wrapContentHeight(),
            visible = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            text = configuration.userGuidance.title
        )
        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))
    }
}

/**
 * Hosts the single-scan dialog and switches its content by the view model's current step. Requires
 * configuration.useCase to be SingleScanningMode, because the cast throws otherwise.
 */
@Composable
fun SingleUseCaseDialogs(
    viewModel: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration
) {
    // Collected as state, so each new step recomposes both the colors and the animated content.
    val uiState by viewModel.uiSteps.collectAsState()
    val useCaseConfiguration = configuration.useCase as SingleScanningMode
    // Loading and mapping-failure steps use the barcodeInfoMapping colors, while the result step
    // and every other step use the use case's own colors. The sheet color below follows the same
    // split.
    val modalOverlayColor = when (uiState) {
        is SingleScanningStep.LoadingData -> useCaseConfiguration.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.MappingFailure -> useCaseConfiguration.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.PresentingResult -> useCaseConfiguration.modalOverlayColor
        else -> useCaseConfiguration.modalOverlayColor
    }
    val sheetBackgroundColor = when (uiState) {
        is SingleScanningStep.LoadingData, is SingleScanningStep.MappingFailure -> useCaseConfiguration.barcodeInfoMapping.sheetColor
        is SingleScanningStep.PresentingResult -> useCaseConfiguration.sheetColor
        else -> useCaseConfiguration.sheetColor
    }

    // Visibility comes from showConfirmationDialog rather than from the step, so the host can be
    // shown while the step draws nothing. The empty dismiss handler changes no state here; only
    // the button callbacks reach the view model.
    GalleroAlertDialogHost(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        isShowing = viewModel.showConfirmationDialog.collectAsState().value,
        overlayColor = modalOverlayColor.colorOrPalette(),
        background = sheetBackgroundColor.colorOrPalette(),
        onDismissRequest = { },
    ) {
        // AnimatedContent passes each content its own state. The lambda's uiState, not the outer
        // one, therefore lets an outgoing dialog keep drawing its old step while it animates out.
        AnimatedContent(
            targetState = uiState
        ) { uiState ->
             when (uiState) {
                is SingleScanningStep.LoadingData -> {
                    BarcodeInfoDialogLoading(
                        config = useCaseConfiguration.barcodeInfoMapping,
                        useCase = useCaseConfiguration
                    )
                }
                is SingleScanningStep.MappingFailure -> {
                    // The trailing lambda is the retry action.
                    BarcodeInfoDialogError(
                        config = useCaseConfiguration.barcodeInfoMapping,
                        discardClick = { viewModel.onCancelErrorDialogClick() }
                    ) { viewModel.onRetryErrorDialogClicked() }
                }
                is SingleScanningStep.PresentingResult -> {
                    // data comes from the PresentingResult step, smart-cast in this branch.
                    BarcodeInfoDialog(
                        useCase = useCaseConfiguration,
                        data = uiState.data,
                        closeClick = { viewModel.onDiscardResultClick() },
                        submitClick = { viewModel.onSubmitResultClick() }
                    )
                }
                else -> Unit
            }
        }
    }
}


/**
 * Hosts the multiple-scan dialogs: a bottom-aligned count editor and an error dialog, each shown
 * by its own view model flag. Requires configuration.useCase to be MultipleScanningMode.
 */
@Composable
internal fun MultipleUseCaseDialogs(
    viewModel: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration
) {
    val useCaseConfiguration = configuration.useCase as MultipleScanningMode
    GalleroAlertDialogHost(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.BottomCenter,
        isShowing = viewModel.showCountEditDialog.collectAsState().value,
        background = useCaseConfiguration.manualCountEditDialog.sheetColor.colorOrPalette(),
        overlayColor = useCaseConfiguration.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismissRequest = viewModel::onCancelBarcodeCounter,
    ) {

        // Content follows countEditDialog. A null value draws nothing, which lets the previous
        // editor animate out.
        AnimatedContent(
            targetState = viewModel.countEditDialog.collectAsState().value
        ) { uiState ->
             when (uiState) {
                null -> Unit
                else -> {
                    // The item's uuid is captured from this content's own state, so the new count
                    // goes to the item this editor was opened for.
                    BarcodeInfoDialogClaimCounter(
                        dialog = (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                        data = uiState,
                        onCancelClick = { viewModel.onCancelBarcodeCounter() },
                        onUpdateClick = { count -> viewModel.onSetBarcodeCounter(uiState.uuid, count) },
                    )
                }
            }
        }
    }

    // No background or overlay colors are passed, so the host's own defaults apply. Dismissing
    // this dialog calls the same counter-cancel handler as the count editor.
    GalleroAlertDialogHost(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        isShowing = viewModel.showErrorDialog.collectAsState().value,
        onDismissRequest = viewModel::onCancelBarcodeCounter,
    ) {
        // The !! requires barcodeInfoMapping to be set whenever this error content is composed; if
        // it is unset, composing it throws.
        BarcodeInfoDialogError(
            config = useCaseConfiguration.barcodeInfoMapping!!,
            discardClick = { viewModel.onCancelErrorDialogClick() },
            retryClick = { viewModel.onRetryErrorDialogClicked() },
        )
    }
}

/**
 * Hosts the find-and-pick dialog. Its single dialog state selects the count editor, the
 * confirmation alert or the partial-scan alert. Requires FindAndPickScanningMode.
 */
@Composable
internal fun FindAndPickUseCaseDialogs(
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration
) {
    val dialogType = viewModel.dialog.collectAsState()
    val useCaseConfiguration = configuration.useCase as FindAndPickScanningMode
    // Each dialog type takes colors from its own configuration block. Any other value, including
    // no dialog, falls back to the count editor's colors. The overlay color below uses the same
    // mapping.
    val sheetColor = when (dialogType.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCaseConfiguration.manualCountEditDialog.sheetColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCaseConfiguration.confirmationAlertDialog.sheetColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCaseConfiguration.partialScannedAlertDialog.sheetColor.colorOrPalette()
        else -> useCaseConfiguration.manualCountEditDialog.sheetColor.colorOrPalette()
    }
    val overlayColor = when (dialogType.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCaseConfiguration.manualCountEditDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCaseConfiguration.confirmationAlertDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCaseConfiguration.partialScannedAlertDialog.modalOverlayColor.colorOrPalette()
        else -> useCaseConfiguration.manualCountEditDialog.modalOverlayColor.colorOrPalette()
    }
    // Dismissing any of the three dialogs runs onCancelBarcodeCounter.
    GalleroAlertDialogHost(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.BottomCenter,
        isShowing = viewModel.showDialog.collectAsState().value,
        background = sheetColor,
        overlayColor = overlayColor,
        onDismissRequest = viewModel::onCancelBarcodeCounter,
    ) {

        AnimatedContent(
            targetState = dialogType.value
        ) { uiState ->
            when (uiState) {
                is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                    // When Update is tapped, the uuid and new count are taken from this content's
                    // own state.
                    BarcodeInfoDialogClaimCounter(
                        dialog = useCaseConfiguration.manualCountEditDialog,
                        data = uiState.data,
                        onCancelClick = { viewModel.onCancelBarcodeCounter() },
                        onUpdateClick = { viewModel.onSetBarcodeCounter(uiState.data.uuid, it) },
                    )
                }

                is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                    // The confirmation and partial-scan alerts differ only in their configuration.
                    // Both send cancel to onConfirmationDiscarded and OK to onSubmitApproved.
                    BarcodeInfoDialogConfirmation(dialog = GalleroDialogHandler(
                        config = useCaseConfiguration.confirmationAlertDialog,
                        cancelButtonClick = { viewModel.onConfirmationDiscarded() },
                        okButtonClick = { viewModel.onSubmitApproved() },
                    ), modifier = Modifier
                    )
                }

                is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                    BarcodeInfoDialogConfirmation(dialog = GalleroDialogHandler(
                        config = useCaseConfiguration.partialScannedAlertDialog,
                        cancelButtonClick = { viewModel.onConfirmationDiscarded() },
                        okButtonClick = { viewModel.onSubmitApproved() },
                    ), modifier = Modifier
                    )
                }

                else -> Unit
            }
        }
    }
}

/**
 * AR overlay for single and multiple modes. For each tracked barcode it draws an optional counter
 * badge and an item info view, and it styles the polygon from the use case's polygon settings.
 * FindAndPickScanningMode throws IllegalStateException here and is handled by FindAndPickArView.
 */
@Composable
fun DefaultArView(
    barcodesFlow: Flow<BarcodeScannerResult?>,
    frameFlow: Flow<BarcodesFrame>,
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density
) {
    // Remembered without keys, so the use case and overlay read on first composition stay fixed
    // for as long as this view stays composed.
    val useCase = remember {
        configuration.useCase
    }
    val arOverlay = remember {
        when (useCase) {
            is MultipleScanningMode -> useCase.arOverlay
            is SingleScanningMode -> useCase.arOverlay
            is FindAndPickScanningMode -> throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
        }
    }
    // Resolved on every recomposition and used as keys for the style provider below, so a changed
    // color or density rebuilds the provider.
    val deselectedStrokeColor = arOverlay.polygon.deselected.strokeColor.colorOrPalette()
    val selectedStrokeColor = arOverlay.polygon.selected.strokeColor.colorOrPalette()
    val deselectedFillColor = arOverlay.polygon.deselected.fillColor.colorOrPalette()
    val selectedFillColor = arOverlay.polygon.selected.fillColor.colorOrPalette()
    val itemInfoPosition = arOverlay.barcodeItemInfoPosition

    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        frameFlow = frameFlow,
        onItemClick = viewModel::onArBarcodeItemClick,
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        formattedDataBuilder = { viewModel.getFormattedData(it) },
        content = { path, barcodeItem, data, shouldHighlight ->
            val counterBadge = arOverlay.counterBadge
            val shouldShowCounterBadge = data.count > 0 && useCase is MultipleScanningMode && useCase.mode == MultipleBarcodesScanningMode.COUNTING && counterBadge.visible
            if (shouldShowCounterBadge) {
                // The badge appears only for a positive count, in multiple mode set to COUNTING,
                // with a visible badge configuration.
                ArOverlayCounterBadge(
                    badgeConfiguration = counterBadge,
                    path = path,
                    itemInfoPosition = itemInfoPosition,
                    onItemClick = { viewModel.onArBarcodeItemClick(it) },
                    barcodeItem = barcodeItem,
                    barcodeFormattedData = data,
                    counterBadge = counterBadge
                )
            }
            if (itemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
                // Custom layout that sizes the info view to the barcode polygon and places it
                // above or below it.
                Box(
                    modifier = Modifier
                        .layout { measurable, constraints ->
                            val bounds = path.getBounds()
                            // the info view is as wide as the barcode polygon
                            val width = bounds.width.roundToInt().coerceIn(0, constraints.maxWidth)
                            // Width is fixed to the polygon's rounded width, clamped to the range
                            // 0 to maxWidth. Height can be anything from 0 up to the parent's
                            // maxHeight.
                            val placeable = measurable.measure(constraints.copy(minWidth = width, maxWidth = width, minHeight = 0))
                            // keep the counter badge uncovered
                            val badgeOffset = if (shouldShowCounterBadge) placeable.height / 2 else 0
                            // The reported size is the content's own, but the placement offset
                            // comes straight from the path bounds, so the path and this layout
                            // must share one coordinate origin.
                            layout(placeable.width, placeable.height) {
                                // Example: with top 400px, height 60px and a badge shown, the
                                // offset is 30 and ABOVE gives y = 400 − 60 − 30 = 310. With
                                // bottom 500px, BELOW gives y = 530.
                                val y = if (itemInfoPosition == BarcodeItemInfoPosition.ABOVE) {
                                    bounds.top.roundToInt() - placeable.height - badgeOffset
                                } else {
                                    bounds.bottom.roundToInt() + badgeOffset
                                }
                                placeable.place(bounds.left.roundToInt(), y)
                            }
                        }
                        .clickable { viewModel.onArBarcodeItemClick(barcodeItem) }
                ) {
                    // Loading or failed data shows the placeholder instead of the formatted
                    // barcode view, keeping the same highlight state.
                    if (!data.isLoading && !data.isError) {
                        ArTrackingBarcodeView(
                            config = arOverlay.barcodeItemConfiguration,
                            barcodeFormattedData = data,
                            shouldHighlight = shouldHighlight
                        )
                    } else {
                        ArTrackingBarcodeViewPlaceholder(
                            config = arOverlay.barcodeItemConfiguration,
                            shouldHighlight = shouldHighlight
                        )
                    }
                }
            }

        },
        polygonStyleProvider = remember(density, deselectedStrokeColor, selectedStrokeColor, deselectedFillColor, selectedFillColor) {
            { defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem ->
                val visible = arOverlay.polygon.visible
                // Configured corner radii and stroke widths are dp values, converted here to
                // pixels with the given density.
                val deselectedCornerRadius = with(density) { arOverlay.polygon.deselected.cornerRadius.toFloat().dp.toPx() }
                val selectedCornerRadius = with(density) { arOverlay.polygon.selected.cornerRadius.toFloat().dp.toPx() }
                val deselectedStrokeWidth = with(density) { arOverlay.polygon.deselected.strokeWidth.toFloat().dp.toPx() }
                // copy is called with positional arguments, so they must stay in the order of
                // BarcodePolygonStyle's parameters. The resulting style depends only on the
                // configuration, not on which barcode is being drawn.
                defaultStyle.copy(
                    visible,
                    true,
                    true,
                    selectedCornerRadius,
                    with(density) { arOverlay.polygon.selected.strokeWidth.toFloat().dp.toPx() },
                    deselectedCornerRadius,
                    deselectedStrokeWidth,
                    deselectedStrokeColor,
                    selectedStrokeColor,
                    deselectedFillColor,
                    selectedFillColor,
                    false
                )
            }
        }
    )
}

/**
 * AR overlay for find-and-pick mode. Each barcode gets a state badge and a polygon style based on
 * its scanned count against its expected count. Any other use case throws IllegalStateException.
 */
@Composable
internal fun FindAndPickArView(
    barcodesFlow: Flow<BarcodeScannerResult?>,
    frameFlow: Flow<BarcodesFrame>,
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density
) {
    val useCase = remember {
        configuration.useCase as? FindAndPickScanningMode
            ?: throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
    }
    val arOverlay = remember {
        useCase.arOverlay
    }

    // Colors and pixel sizes for the three states are resolved up front, so the per-barcode style
    // lambda only chooses between them. That lambda reads the barcode's data again. The deselected
    // look is partially-scanned while loading and rejected otherwise; the selected look is
    // partially-scanned below the expected count and completed otherwise.
    val rejectedStrokeColor = arOverlay.polygon.rejected.strokeColor.colorOrPalette()
    val partiallyScannedStrokeColor = arOverlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val completedStrokeColor = arOverlay.polygon.completed.strokeColor.colorOrPalette()
    val rejectedFillColor = arOverlay.polygon.rejected.fillColor.colorOrPalette()
    val partiallyScannedFillColor = arOverlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val completedFillColor = arOverlay.polygon.completed.fillColor.colorOrPalette()
    val rejectedCornerRadius = with(density) { arOverlay.polygon.rejected.cornerRadius.toFloat().dp.toPx() }
    val partiallyScannedCornerRadius = with(density) { arOverlay.polygon.partiallyScanned.cornerRadius.toFloat().dp.toPx() }
    val completedCornerRadius = with(density) { arOverlay.polygon.completed.cornerRadius.toFloat().dp.toPx() }
    val rejectedStrokeWidth = with(density) { arOverlay.polygon.rejected.strokeWidth.toFloat().dp.toPx() }
    val partiallyScannedStrokeWidth = with(density) { arOverlay.polygon.partiallyScanned.strokeWidth.toFloat().dp.toPx() }
    val completedStrokeWidth = with(density) { arOverlay.polygon.completed.strokeWidth.toFloat().dp.toPx() }

    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        frameFlow = frameFlow,
        onItemClick = viewModel::onArBarcodeItemClick,
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        formattedDataBuilder = { viewModel.getFormattedData(it) },
        content = { path, barcodeItem, data, _ ->
            val counterBadge = arOverlay.badge
            if (data.isLoading) {
                // Loading data is checked before any count and shows the partially-scanned badge
                // styling with a touch icon.
                FindAndPickArOverlayStateBadge(
                    badgeConfiguration = counterBadge.partiallyScanned,
                    path = path,
                    painter = painterResource(R.drawable.ic_touch_app),
                    onItemClick = { viewModel.onArBarcodeItemClick(barcodeItem) }
                )
            } else if (data.count == 0) { // not found
                FindAndPickArOverlayStateBadge(
                    badgeConfiguration = counterBadge.rejected,
                    path = path,
                    painter = painterResource(R.drawable.baseline_close_24),
                    onItemClick = { viewModel.onArBarcodeItemClick(barcodeItem) }
                )
            } else {
                // Reaching or passing the expected count counts as complete. With an expected
                // count of 3, a count of 3 or 5 shows the check badge, while a count of 2 falls
                // through to the counter badge.
                if (data.count >= data.expectedCount) { // success
                    FindAndPickArOverlayStateBadge(
                        badgeConfiguration = counterBadge.completed,
                        path = path,
                        painter = painterResource(R.drawable.baseline_check_24),
                        onItemClick = { viewModel.onArBarcodeItemClick(barcodeItem) }
                    )
                } else { // partial scan, i.e. more than 0 but less than expected count
                    // Counter badge receiving the current count and the expected count as its
                    // display maximum, using the partially-scanned badge configuration.
                    FindAndPickArOverlayCounterBadge(
                        badgeConfiguration = counterBadge.partiallyScanned,
                        path = path,
                        count = data.count,
                        displayCountMax = data.expectedCount,
                        onItemClick = { viewModel.onArBarcodeItemClick(barcodeItem) }
                    )
                }
            }
        },
        polygonStyleProvider = { defaultStyle, barcodeItem ->
            val data = viewModel.getFormattedData(barcodeItem)
            val isCountingToLessThanExpected = data.count < data.expectedCount

            val visible = arOverlay.polygon.visible
            val deselectedCornerRadius = if (data.isLoading) partiallyScannedCornerRadius else rejectedCornerRadius
            val selectedCornerRadius = if (isCountingToLessThanExpected) partiallyScannedCornerRadius else completedCornerRadius
            val deselectedStrokeWidth = if (data.isLoading) partiallyScannedStrokeWidth else rejectedStrokeWidth
            defaultStyle.copy(
                visible,
                true,
                true,
                selectedCornerRadius,
                if (isCountingToLessThanExpected) partiallyScannedStrokeWidth else completedStrokeWidth,
                deselectedCornerRadius,
                deselectedStrokeWidth,
                if (data.isLoading) partiallyScannedStrokeColor else rejectedStrokeColor,
                if (isCountingToLessThanExpected) partiallyScannedStrokeColor else completedStrokeColor,
                if (data.isLoading) partiallyScannedFillColor else rejectedFillColor,
                if (isCountingToLessThanExpected) partiallyScannedFillColor else completedFillColor,
                false
            )
        }
    )
}

/**
 * Renders the partial-scan alert from a default FindAndPickScanningMode configuration on a white
 * background, with buttons that do nothing.
 */
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(Color.White)) {
        BarcodeInfoDialogConfirmation(dialog = GalleroDialogHandler(
            config = FindAndPickScanningMode().partialScannedAlertDialog,
            cancelButtonClick = { },
            okButtonClick = { }
        ))
    }
}

/**
 * Renders the confirmation alert from a default FindAndPickScanningMode configuration on a white
 * background, with buttons that do nothing.
 */
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.White)) {
        BarcodeInfoDialogConfirmation(dialog = GalleroDialogHandler(
            config = FindAndPickScanningMode().confirmationAlertDialog,
            cancelButtonClick = { },
            okButtonClick = { }
        ))
    }
}
