/*
 * Holds the camera screen's state as observable flows seeded from constructor arguments, and turns
 * UI actions into state changes. onAction emits each action into a shared flow; the collector
 * started in init passes it through throttleLatest and dispatches it to the flash, snap, zoom-step
 * or camera-switch handlers, or to the open processAction hook. Zoom has three linked pieces:
 * zoomState holds the current factor, zoomRange is the step range narrowed whenever
 * supportedZoomRange is assigned, and that setter clamps zoomState into the new range.
 * previewEnabled is derived from permission and screen state.
 */
package app.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import components.NextZoomStepAction
import components.SwitchCameraAction
import components.TakePictureAction
import components.ToggleFlashAction
import app.ui.compose.throttleLatest
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import viewmodel.holder.CameraAction

/**
 * Defaults give a back camera at 1x with 1x/2x/5x steps; flashAvailable and initialFpsLimit have
 * no default and must be passed.
 */
open class CameraViewModel(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    private val defaultZoomFactor: Double = 1.0,
    private val initialFlashEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialPlayFlashOnSnap: Boolean = true,
    private val initialOrientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val flashAvailable: Boolean,
    private val initialFpsLimit: Int,
    val captureQualityPrioritization: CaptureQualityPrioritization = CaptureQualityPrioritization.BALANCED,
) : ViewModel() {

    /**
     * Plain field rather than a flow, so changing it notifies no observer.
     */
    var userGuidanceShown: Boolean = false

    /** Start picture snap action emitter  */
    val takePictureAction: MutableSharedFlow<TakePictureAction> = MutableSharedFlow()

    // ========== Actions ==========
    val actions = MutableSharedFlow<CameraAction>()

    /**
     * Combined with screenState to derive previewEnabled.
     */
    val permissionEnabled = MutableStateFlow(false)

    /**
     * Built before zoomRange exists, so it relies only on constructor values through
     * calculateDefaultZoom.
     */
    val zoomState = MutableStateFlow(
        ZoomCameraValue(
            zoomFactor = calculateDefaultZoom().toFloat(),
            applyValue = true
        )
    )

    /**
     * Read by cycleZoomStep, which clamps it on every call, so a later supportedZoomRange takes
     * effect.
     */
    private var preferableZoomSteps: List<Double> = initialZoomSteps

    /**
     * Zoom steps mapped from preferable steps (Full scale)
     * by considering supported range limitations
     * */
    fun mapZoomSteps(steps: List<Double>): List<Double> {
        // Clamps against supportedZoomRange, then merges duplicates and sorts; e.g. steps 1, 2, 5
        // with supported 1 to 3 give 1, 2, 3, and with 1 to 1.5 give 1, 1.5.
        return steps.map {
            it.toFloat().coerceIn(
                supportedZoomRange.minZoomRatio,
                supportedZoomRange.maxZoomRatio
            ).toDouble()
        }.distinct().sorted()
    }

    fun calculateDefaultZoom(): Double {
        // E.g. default 0.5 with steps 1, 2, 5 gives 1.0; an empty step list throws in min().
        return defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())
    }

    /**
     * Steps 0.1, 2, 300 give a range of 0.2 to 100.
     */
    val zoomRange = MutableStateFlow(
        ZoomRange(
            // cap min and max zoom ratios
            minZoomRatio = maxOf(0.2f, initialZoomSteps.min().toFloat()),
            maxZoomRatio = minOf(100f, initialZoomSteps.max().toFloat())
        )
    )

    /**
     * The initializer sets the backing field directly, so the setter logic first runs on the first
     * assignment.
     */
    var supportedZoomRange: ZoomRange = zoomRange.value
        set(value) {
            field = value
            // Clamps the current minimum into the supported range, e.g. current 1 to 5 with
            // supported 0.5 to 3 gives 1 here; the next value clamps the maximum the same way,
            // giving 3.
            val maxZoomRatio = maxOf(
                minOf(zoomRange.value.minZoomRatio, value.maxZoomRatio),
                value.minZoomRatio
            )
            val minZoomRatio = minOf(
                maxOf(zoomRange.value.maxZoomRatio, value.minZoomRatio),
                value.maxZoomRatio
            )
            // The local named maxZoomRatio holds the lower bound and vice versa. Since the current
            // range is clamped, repeated assignments keep or narrow it and never widen it.
            zoomRange.value = ZoomRange(
                minZoomRatio = maxZoomRatio,
                maxZoomRatio = minZoomRatio
            )

            // If the zoom factor is outside the range - adjust it
            if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
                // E.g. range 1 to 3 with zoom 0.5 snaps the zoom to 1, marked for applying.
                zoomState.value = ZoomCameraValue(
                    zoomFactor = zoomRange.value.minZoomRatio,
                    applyValue = true
                )
            }
            if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
                zoomState.value = ZoomCameraValue(
                    zoomFactor = zoomRange.value.maxZoomRatio,
                    applyValue = true
                )
            }
        }

    /**
     * Eager sharing keeps this current with no collectors; 1f is visible only until the mapping
     * first runs.
     */
    val zoomFactorUi: StateFlow<Float> = zoomState
        .map { value -> value.zoomFactor }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = 1f
        )

    val flashEnabled = MutableStateFlow(initialFlashEnabled)

    val snapAnimationEnabled = MutableStateFlow(initialPlayFlashOnSnap)

    /**
     * A front camera never gets the flash button, whatever flashAvailable says.
     */
    val flashButtonEnabled = MutableStateFlow(
        value = flashAvailable && initialCameraModule != CameraModule.FRONT
    )

    val cameraModule = MutableStateFlow(initialCameraModule)
    val minFocusDistanceLock = MutableStateFlow(initialMinFocusDistanceLock)
    val touchToFocusEnabled = MutableStateFlow(initialTouchToFocusEnabled)
    val pinchToZoomEnabled = MutableStateFlow(initialPinchToZoomEnabled)
    val orientationLockMode = MutableStateFlow(initialOrientationLockMode)
    val fpsLimit = MutableStateFlow(initialFpsLimit)
    val cameraPreviewMode = MutableStateFlow(initialCameraPreviewMode)
    val cameraHovered = MutableStateFlow(false)

    val screenState: MutableStateFlow<ScreenState> = MutableStateFlow<ScreenState>(
        value = ScreenState.Paused
    )

    /**
     * True only while permission is granted and the screen is Active.
     */
    val previewEnabled: StateFlow<Boolean> = permissionEnabled
        .combine(screenState) { permission: Boolean, screenState: ScreenState ->
            permission && screenState == ScreenState.Active
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    init {
        // Each action is matched against the four known action objects; anything else goes to
        // processAction.
        actions.throttleLatest(delayMillis = 300)
            .onEach { action ->
                when (action) {
                    ToggleFlashAction -> toggleFlash()
                    TakePictureAction -> toggleSnap()
                    NextZoomStepAction -> cycleZoomStep()
                    SwitchCameraAction -> toggleCamera()
                    else -> processAction(action = action)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Empty hook for actions with no built-in handler; runs on the collector's coroutine.
     */
    open suspend fun processAction(action: CameraAction) {

    }

    /**
     * Emits from a new coroutine so callers don't suspend while the collector is busy.
     */
    fun onAction(action: CameraAction) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    /**
     * Empty by default; subclasses override to receive the captured bytes and info.
     */
    open fun onPictureTaken(image: ByteArray, data: CaptureInfo) {
    }

    fun toggleCamera() {
        // BACK_WIDEST also switches to FRONT, so leaving FRONT always lands on BACK.
        cameraModule.value = when (cameraModule.value) {
            CameraModule.BACK -> CameraModule.FRONT
            CameraModule.FRONT -> CameraModule.BACK
            CameraModule.BACK_WIDEST -> CameraModule.FRONT
        }
        when (cameraModule.value) {
            // After a switch, flash is offered again only on back modules with flash available.
            CameraModule.BACK -> flashButtonEnabled.value = flashAvailable
            CameraModule.FRONT -> flashButtonEnabled.value = false
            CameraModule.BACK_WIDEST -> flashButtonEnabled.value = flashAvailable
        }

        // Reset zoom to the default level
        zoomState.value = ZoomCameraValue(
            zoomFactor = calculateDefaultZoom().toFloat(),
            applyValue = true
        )

        // Flash will be off by default when switching the camera
        flashEnabled.value = false
    }

    fun toggleFlash() {
        flashEnabled.value = flashEnabled.value.not()
    }

    open suspend fun toggleSnap() {
        // No replay: if nobody is collecting, the emission is lost.
        takePictureAction.emit(value = TakePictureAction)
    }

    fun onPinchToZoom(zoomFactor: Float) {
        // Not clamped to zoomRange, and the only change here that sets applyValue to false.
        zoomState.value = ZoomCameraValue(
            zoomFactor = zoomFactor,
            applyValue = false
        )
    }

    fun cycleZoomStep() {
        val currentZoom = zoomState.value.zoomFactor.toDouble()
        val preferableSteps = preferableZoomSteps
        val steps = mapZoomSteps(preferableSteps)

        // Picks the last step at or below the current zoom; e.g. steps 1, 2, 5 with zoom 2.5 give
        // index 1, so the next step is 5.
        val currentIndex = steps
            .indices
            .lastOrNull { id ->
                currentZoom >= steps[id]
            } ?: 0
        // From the last step it wraps to the first. A zoom below every step falls back to index 0
        // and moves on to the second step, e.g. 0.8 goes to 2.
        val nextIndex = if (currentIndex >= steps.lastIndex) {
            0
        } else currentIndex + 1

        zoomState.value = ZoomCameraValue(
            zoomFactor = steps[nextIndex].toFloat(),
            applyValue = true
        )
    }

    companion object {
        /**
         * Same values as the initialZoomSteps default.
         */
        val DEFAULT_ZOOM_STEPS = listOf(1.0, 2.0, 5.0)
    }
}
