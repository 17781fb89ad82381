package app.textpattern.screen

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.camera.GalleroComposeCamera
import app.events.CaptureEvent
import app.theme.GalleroTheme
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import camera.DetectedItem
import json.JsonConverter
import textpattern.intro.TextPatternIntroductionDialog

/**
 * The text pattern screen: its top bar over the camera, whose frames go to the view model's
 * scanner once the camera is open. Without the camera permission the permission view takes the
 * camera's place; closing it dismisses the screen. Back and the top bar's button ask the view
 * model to leave (it closes the guidance or the dialog first).
 */
@Composable
fun TextPatternScannerViewInternal(
    modifier: Modifier,
    enabled: Boolean,
    onDismiss: (DetectedItem) -> Unit,
    viewModel: TextPatternScannerViewModel,
) {
    val configuration = viewModel.configuration
    val context = LocalContext.current
    val permissionGranted = remember {
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
    // The camera runs its preview (and the scan its states) only with the permission.
    LaunchedEffect(permissionGranted) { viewModel.permissionEnabled.value = permissionGranted }
    viewModel.combinedState.collectAsState()

    BackHandler { viewModel.requestCapture() }

    // The screen's texts are resolved through its palette and localization.
    val localization = remember { JsonConverter.toMap(configuration.localization.toJson()).mapValues { it.value.toString() } }
    CompositionLocalProvider(LocalTheme provides GalleroTheme(configuration.palette, localization = LocalizedStrings(localization))) {
        Column(modifier) {
            GalleroCommonTopBar(config = configuration.topBar, goBack = { viewModel.requestCapture() })
            Box(Modifier.fillMaxWidth().weight(1f)) {
                if (!permissionGranted) {
                    GalleroCameraPermissionView(
                        permissionConfig = configuration.cameraPermission,
                        onClose = { onDismiss(CaptureEvent) }
                    )
                } else if (enabled) {
                    GalleroComposeCamera(
                        viewModel = viewModel,
                        cameraViewListener = { viewModel.bindCamera(it) }
                    )
                }
            }
        }
        TextPatternIntroductionDialog(viewModel.guidanceVisible.collectAsState(), configuration.introScreen) { viewModel.hideGuidance() }
    }
}
