/*
 * Renders the camera through GalleroComposeCameraView only while the view model's screen state is
 * Active, passing it settings collected from the view model's state flows. handleScreenLifecycle
 * sets that state to Paused on pause or disposal and back to Active on resume or first
 * composition, which removes and then restores the camera subtree. Once onCameraOpened stores the
 * opened camera, a LaunchedEffect keyed on it collects takePictureAction and takes one picture per
 * emission. invokeCallback and invokeCallbackAsync just run a block with a given scope.
 */
package app.camera

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlinx.coroutines.CoroutineScope

/**
 * The Gallero Camera View implemented with Jetpack Compose.
 */
@Composable
fun GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModel: CameraViewModel,
    backgroundColor: Color = Color.Black,
    finderConfiguration: FinderConfiguration? = null,
    view: View? = null,
    onPictureTaken: ((imageBytes: ByteArray, captureInfo: CaptureInfo) -> Unit)? = null,
    cameraViewAction: (IGalleroCameraView) -> Unit = {},
    cameraViewListener: (IGalleroCameraView) -> Unit = {},
) {

    // Called before the screen state is checked, so its effects stay in composition even while the
    // camera subtree below is removed. They are keyed on true, so they start once rather than on
    // each recomposition.
    viewModel.handleScreenLifecycle()

    val screenState = viewModel.screenState.collectAsState()
    // Any other state leaves this composable empty, so the camera view and the capture collector
    // leave composition until the state returns to Active.
    if (screenState.value == ScreenState.Active) {
        val cameraModule = viewModel.cameraModule.collectAsState()
        val previewEnabled = viewModel.previewEnabled.collectAsState()
        val cameraPreviewMode = viewModel.cameraPreviewMode.collectAsState()
        val captureQualityPrioritization = viewModel.captureQualityPrioritization
        val flashEnabled = viewModel.flashEnabled.collectAsState()
        val fpsLimit = viewModel.fpsLimit.collectAsState()
        val minFocusDistanceLock = viewModel.minFocusDistanceLock.collectAsState()
        val orientationLockMode = viewModel.orientationLockMode.collectAsState()
        val pinchToZoomEnabled = viewModel.pinchToZoomEnabled.collectAsState()

        val snapAnimationEnabled = viewModel.snapAnimationEnabled.collectAsState()

        // the action used when we take a picture.
        val takePictureAction = viewModel.takePictureAction
        val touchToFocusEnabled = viewModel.touchToFocusEnabled.collectAsState()

        val zoomLevel = viewModel.zoomState.collectAsState()
        val zoomRange = viewModel.zoomRange.collectAsState()

        // A caller-supplied onPictureTaken replaces the view model handler entirely, so the view
        // model receives pictures only when no callback is given.
        val onPictureTakenAction: (ByteArray, CaptureInfo) -> Unit =
            onPictureTaken ?: { imageData, captureInfo ->
                viewModel.onPictureTaken(imageData, captureInfo)
            }
        // Starts as null, so no capture collection runs until onCameraOpened stores the camera.
        // remember keeps that camera across recompositions, but not when the Active branch leaves
        // composition.
        val openedCamera = remember { mutableStateOf<IGalleroCameraView?>(null) }
        // Keyed on the camera instance, so a newly opened camera cancels the old collector and
        // starts one for the new camera.
        openedCamera.value?.let { camera ->
            LaunchedEffect(camera) { takePictureAction.collect { TakePictureCoroutine(camera)(it) } }
        }

        GalleroComposeCameraView(
            modifier = modifier,
            finderOverlayView = view,
            cameraModule = cameraModule.value,
            preparePicture = previewEnabled.value,
            previewMode = cameraPreviewMode.value,
            qualityVsSpeedPrioritization = captureQualityPrioritization,
            finderConfig = finderConfiguration,
            useFlash = flashEnabled.value,
            maxAnalyzerFpsLimit = fpsLimit.value,
            lockToMinimumFocusDistance = minFocusDistanceLock.value,
            orientationLockMode = orientationLockMode.value,
            handlePinchToZoom = pinchToZoomEnabled.value,
            customBackgroundColor = backgroundColor,
            snapAnimationEnabled = snapAnimationEnabled.value,
            // the actions: each one the view model emits takes a picture on the opened camera.
            handleAutoFocusOnTap = touchToFocusEnabled.value,
            zoomFactor = zoomLevel.value,
            cameraZoomRange = zoomRange.value,
            onGalleroCameraViewAvailable = { cameraViewAction.invoke(this) },
            onCameraOpened = {
                openedCamera.value = this
                viewModel.supportedZoomRange = getSupportedZoomRange()
                cameraViewListener.invoke(this)
            },

            onZoomValueChanged = { zoom ->
                viewModel.onPinchToZoom(zoom)
            },

            onPictureTaken = onPictureTakenAction,
        )
    }
}

/**
 * Invoke async callback [block] with the provided [scope].
 */
internal suspend fun invokeCallbackAsync(block: (CoroutineScope) -> Unit, scope: CoroutineScope) =
    invokeCallback(block = block, scope = scope)

/**
 * Invoke callback [block] with the provided [scope].
 */
internal suspend fun invokeCallback(block: (CoroutineScope) -> Unit, scope: CoroutineScope) {
    // Runs block synchronously on the caller's coroutine. The scope is only handed to it, and
    // nothing is launched in it here.
    block.invoke(scope)
}

/**
 * Keeps the screen state of the camera in sync with the lifecycle of the screen.
 */
@Composable
fun CameraViewModel.handleScreenLifecycle() {
    // camera screen lifecycle
    LocalLifecycleOwner.current.lifecycle.also { lifecycle ->

        // handle screens lifecycle
        DisposableEffect(key1 = true) {
            // Created inside the effect, so each effect run registers exactly one observer and
            // onDispose removes that same instance.
            val observer = object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    // the camera view will be paused
                    screenState.value = ScreenState.Paused
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    // the camera view will be active.
                    screenState.value = ScreenState.Active

                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer on dispose stops lifecycle callbacks from writing screenState
            // after this composable leaves composition.
            onDispose { lifecycle.removeObserver(observer) }
        }
    }

    // Also sets Active on first composition, so a state left Paused by an earlier disposal becomes
    // Active again when this is composed.
    LaunchedEffect(key1 = true) {
        // we resume the camera view.
        screenState.value = ScreenState.Active
    }

    // The Paused value written here stays in screenState after disposal until a later composition
    // or onResume sets Active.
    DisposableEffect(key1 = true) {
        onDispose {
            // when we dispose compose, we should not process any content.
            screenState.value = ScreenState.Paused
        }
    }
}
