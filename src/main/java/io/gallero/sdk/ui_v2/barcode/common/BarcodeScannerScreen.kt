package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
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
}
