package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.min
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import ui.GalleroAlertDialogHost
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import app.camera.GalleroComposeCamera
import app.ui.components.CameraActionBar
import app.ui.components.CameraHint
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import app.ui.components.SheetState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import components.ScannerScaffold
import components.finderConfiguration
import dimensions.UiDimensions
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode

/**
 * The barcode scanner screen: the top bar, the camera with the view model's frame handler under
 * the view finder and user guidance, and the camera action bar. Without camera permission (and
 * outside inspection mode) the permission screen takes its place.
 *
 * @param requestPermission whether to ask for the camera permission when it was never denied.
 * @param hapticsEnabled true in inspection mode, where the permission check is skipped.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun BarcodeScannerScreen(
    requestPermission: Boolean,
    configuration: BarcodeScannerScreenConfiguration,
    hapticsEnabled: Boolean,
    context: Context,
    sheetState: SheetState,
    viewModel: BaseBarcodeViewModel,
    onClose: () -> Unit,
) {
    val permissionGranted = if (!hapticsEnabled) {
        val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
        LaunchedEffect(cameraPermissionState.status.isGranted) {
            viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
        }
        if (requestPermission && cameraPermissionState.status == PermissionStatus.Denied(false)) {
            SideEffect { cameraPermissionState.launchPermissionRequest() }
        }
        cameraPermissionState.status.isGranted
    } else {
        true
    }

    if (!permissionGranted) {
        GalleroCameraPermissionView(
            Modifier.fillMaxSize(),
            configuration.cameraPermission,
            0.dp,
            onClose
        )
        return
    }

    val backgroundColor = configuration.backgroundColor.colorOrPalette()
    ScannerScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            GalleroCommonTopBar(Modifier, configuration.topBar, onClose)
        },
        overlayTopBar = configuration.topBar.backgroundColor.isTransparent()
                || configuration.topBar.mode != TopBarMode.SOLID,
        bottomBar = {
            Column(Modifier.fillMaxWidth()) {
            Box(Modifier.fillMaxWidth().height(UiDimensions.actionBarHeight)) {
                CameraActionBar(
                    actionBarConfiguration = configuration.actionBar,
                    flashEnabled = viewModel.flashEnabled.collectAsState(),
                    cameraModule = viewModel.cameraModule.collectAsState(),
                    flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState(),
                    zoomFactor = viewModel.zoomFactorUi.collectAsState(),
                    onAction = { action -> viewModel.onAction(action) }
                )
            }
            BarcodeSheet(configuration, viewModel, sheetState)
            }
        },
        backgroundColor = backgroundColor
    ) { paddingValues ->
        val finder = finderConfiguration(
            viewFinder = configuration.viewFinder,
            bottomPadding = UiDimensions.actionBarHeight,
            topPadding = paddingValues.calculateTopPadding(),
            aspectRatio = configuration.viewFinder.aspectRatio,
            bottomContent = {
                CameraHint(
                    modifier = Modifier.padding(top = 16.dp),
                    visible = configuration.userGuidance.visible,
                    background = configuration.userGuidance.background,
                    text = configuration.userGuidance.title
                )
            }
        )
        GalleroComposeCamera(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = paddingValues.calculateBottomPadding()
                ),
            viewModel = viewModel,
            backgroundColor = backgroundColor,
            finderConfiguration = finder,
            cameraViewListener = { camera ->
                // The frame handler is registered once per camera view; its result handler was
                // added by the view model.
                camera.removeFrameHandler(viewModel.frameHandler)
                camera.addFrameHandler(viewModel.frameHandler)
            }
        )
    }
    BarcodeDialogs(configuration, viewModel)
}

/**
 * The mode's result sheet under the action bar, while the sheet is shown collapsed (its visible
 * part 10% of the screen height up to 100dp, or 30% up to 300dp); single mode and the sheet's
 * button mode have none.
 */
@Composable
private fun BarcodeSheet(
    configuration: BarcodeScannerScreenConfiguration,
    viewModel: BaseBarcodeViewModel,
    sheetState: SheetState,
) {
    val useCase = configuration.useCase
    val (sheet, sheetColor) = when (useCase) {
        is MultipleScanningMode -> useCase.sheet to useCase.sheetContent.sheetColor
        is FindAndPickScanningMode -> useCase.sheet to useCase.sheetContent.sheetColor
        is SingleScanningMode -> return
    }
    if (sheet.mode != SheetMode.COLLAPSED_SHEET) return
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val height = when (sheet.collapsedVisibleHeight) {
        CollapsedVisibleHeight.SMALL -> min(100.dp, screenHeight * 0.1f)
        CollapsedVisibleHeight.LARGE -> min(300.dp, screenHeight * 0.3f)
    }
    val scope = rememberCoroutineScope()
    val content = remember(viewModel, useCase, sheetState) { ScaffoldContent(viewModel, useCase, scope, sheetState) }
    Column(
        Modifier
            .fillMaxWidth()
            .height(height)
            .background(sheetColor.colorOrPalette(), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
    ) {
        content(this)
    }
}

/**
 * The dialog of the view model's current state (single: the barcode's info, loading or mapping
 * error; multiple: the count edit; find and pick: the count edit, partial or confirmation) over
 * the screen.
 */
@Composable
private fun BarcodeDialogs(configuration: BarcodeScannerScreenConfiguration, viewModel: BaseBarcodeViewModel) {
    val dialogModifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 56.dp)
    when (viewModel) {
        is SingleScanningUseCaseViewModel -> {
            val mode = configuration.useCase as SingleScanningMode
            val content = remember(viewModel) { SingleUseCaseDialogContent(mode, configuration, viewModel) }
            GalleroAlertDialogHost(
                modifier = dialogModifier,
                isShowing = viewModel.showConfirmationDialog.collectAsState().value,
                overlayColor = mode.modalOverlayColor.colorOrPalette(),
                background = mode.sheetColor.colorOrPalette(),
                onDismissRequest = { },
            ) {
                AnimatedContent(targetState = viewModel.uiSteps.collectAsState().value) { step -> content(this, step) }
            }
        }
        is MultipleScanningUseCaseViewModel -> {
            val dialog = (configuration.useCase as MultipleScanningMode).manualCountEditDialog
            val content = remember(viewModel) { MultipleManualEditDialogContent(configuration, viewModel) }
            GalleroAlertDialogHost(
                modifier = dialogModifier,
                isShowing = viewModel.showCountEditDialog.collectAsState().value,
                overlayColor = dialog.modalOverlayColor.colorOrPalette(),
                background = dialog.sheetColor.colorOrPalette(),
                alignment = Alignment.BottomCenter,
                onDismissRequest = viewModel::onCancelBarcodeCounter,
            ) {
                AnimatedContent(targetState = viewModel.countEditDialog.collectAsState().value) { data -> content(this, data) }
            }
        }
        is FindAndPickUseCaseViewModel -> {
            val mode = configuration.useCase as FindAndPickScanningMode
            val content = remember(viewModel) { FindAndPickDialogContent(configuration, viewModel, mode) }
            GalleroAlertDialogHost(
                modifier = dialogModifier,
                isShowing = viewModel.showDialog.collectAsState().value,
                overlayColor = mode.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
                background = mode.manualCountEditDialog.sheetColor.colorOrPalette(),
                alignment = Alignment.BottomCenter,
                onDismissRequest = viewModel::onCancelBarcodeCounter,
            ) {
                AnimatedContent(targetState = viewModel.dialog.collectAsState().value) { dialog -> content(this, dialog) }
            }
        }
        else -> Unit
    }
}
