/*
 * Builds the barcode scanner screen's Compose content inside a BoxWithConstraints scope. It reads
 * the use case and AR-overlay flag from the configuration once. It works out heights and paddings
 * from the box size, less the top bar when that bar is solid and opaque. It then shows either a
 * scaffold with camera content, sheet and dialogs, or a camera-permission screen. Camera
 * permission comes from the accompanist permission state unless skipPermissionCheck is set, and is
 * copied into model.permissionEnabled. Frame results pass through handleScanResult into two shared
 * flows that go to the padding content, and back presses go to BackPressHandler.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import scannerflow.CloseReason as DetectedItem
import dimensions.UiDimensions as SbSpacing
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.TopBarMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import app.ui.components.GalleroCameraPermissionView as CameraPermissionView
import app.ui.components.Scaffold
import scaffold.rememberScaffoldSlots
import sheet.rememberScannerSheetState as rememberSheetState

/**
 * Implements a composable function type, so an instance can be passed where a BoxWithConstraints
 * content lambda is expected. In the shown code, enabled only switches the back handler on or off.
 */
class BarcodeScannerViewInternalContent(
    private val enabled: Boolean,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val skipPermissionCheck: Boolean,
    private val model: BaseBarcodeViewModel,
    private val modifier: Modifier,
    private val onClose: (DetectedItem) -> Unit,
    private val context: Context,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(p1: BoxWithConstraintsScope) = content(p1)

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun content(it: BoxWithConstraintsScope) {
        val composer = currentComposer
        var changed = 0
        // Records whether the scope argument changed. If it is unchanged and the composer is
        // skipping, the whole body is skipped up to the group end.
        if ((changed and 0xe) == 0) {
            changed = changed or if (composer.changed(it)) 4 else 2
        }
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Opens a trace section only while tracing is active. The end call at the bottom closes
        // it, so any new return between the two would leave it open.
        if (isTraceInProgress()) {
            traceEventStart(370320649, changed, -1, "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:109)")
        }
        // Remembered without keys, so the use case read on first composition stays even if a later
        // configuration carries another one.
        val useCase: BarcodeUseCase = remember {
            configuration.useCase
        }
        // Each of the three modes has its own arOverlay, and its visibility is captured once, like
        // the use case.
        val arOverlayEnabled: Boolean = remember {
            when (useCase) {
                is MultipleScanningMode -> useCase.arOverlay.visible
                is SingleScanningMode -> useCase.arOverlay.visible
                is FindAndPickScanningMode -> useCase.arOverlay.visible
            }
        }
        val density = LocalDensity.current
        val coroutinePermissionScope = rememberCoroutineScope()
        val sheetState = rememberSheetState()

        BackHandler(enabled, BackPressHandler(model, sheetState, coroutinePermissionScope, onClose))
        val backgroundColor = configuration.backgroundColor.colorOrPalette()
        // The top bar overlaps the content unless it is opaque and solid
        val isHiddenTopBar = configuration.topBar.backgroundColor.isTransparent() || configuration.topBar.mode != TopBarMode.SOLID
        // With a transparent or non-solid top bar the full maxHeight is used, because the bar
        // overlaps the content; otherwise the bar's height is subtracted first.
        var height = it.maxHeight
        if (!isHiddenTopBar) {
            height = height - SbSpacing.topBarHeight
        }
        val width = it.maxWidth
        val finderBottomSafeArea = calculateFinderBottomSafeArea(width, height, useCase, configuration.viewFinder.visible)
        // Starts at zero and is passed to the overlay and padding content, which may update it;
        // its value is added into sheetOffset.
        val bottomSheetController: MutableState<Dp> = remember {
            mutableStateOf(0.dp)
        }
        val sheetPickHeight = calculateSheetPickHeight(width, height, configuration)
        val isPermissionGranted: Boolean
        // skipPermissionCheck is fixed for the instance, so this branch is taken the same way on
        // every recomposition.
        if (!skipPermissionCheck) {
            val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
            val onPermissionResult: CoroutineScope.() -> Unit = {
                model.permissionEnabled.value = cameraPermissionState.status.isGranted
            }
            // Keyed on the grant status, so the effect reruns and rewrites model.permissionEnabled
            // each time permission is granted or revoked.
            LaunchedEffect(cameraPermissionState.status.isGranted, { onPermissionResult(this) })
            // Requests permission only when it is denied without a rationale and not in preview
            // mode. SideEffect runs after each successful composition, so the request is launched
            // again while that state holds.
            if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                SideEffect { cameraPermissionState.launchPermissionRequest() }
            }
            isPermissionGranted = cameraPermissionState.status.isGranted
        } else {
            isPermissionGranted = true
        }
        if (isPermissionGranted) {
            // Restarts CameraHoverCoroutine whenever the sheet settles into a different value.
            LaunchedEffect(sheetState.currentValue, CameraHoverCoroutine(model, sheetState))
            val scaffoldSlots = rememberScaffoldSlots(sheetState)
            // With an unlimited extra buffer, emit never suspends, so the blocking emits in
            // handleScanResult return at once. Both flows are remembered and outlive
            // recompositions.
            val scanningResultFlow: MutableSharedFlow<BarcodeScannerResult?> = remember {
                MutableSharedFlow<BarcodeScannerResult?>(extraBufferCapacity = Int.MAX_VALUE)
            }
            val frameFlow: MutableSharedFlow<FrameHandler.Frame> = remember {
                MutableSharedFlow<FrameHandler.Frame>(extraBufferCapacity = Int.MAX_VALUE)
            }
            // Remembered once, so the handler keeps publishing into the same two flows.
            val resultHandler: BarcodeScannerFrameHandler.ResultHandler = remember {
                BarcodeScannerFrameHandler.ResultHandler { result ->
                    handleScanResult(scanningResultFlow, frameFlow, result)
                }
            }

            val contentModifier = Modifier.fillMaxSize().background(backgroundColor)
            // The sheet sits above the peek height, the finder's bottom safe area and whatever
            // height bottomSheetController currently holds.
            val sheetOffset = sheetPickHeight + finderBottomSafeArea + bottomSheetController.value
            val actionBarBottomPadding = getActionBarBottomPadding(width, height, useCase)
            val fabBottomPadding = calculateFabScreenBottomPadding(width, height, useCase)
            val fabPosition = FabPosition.Center
            // Single scanning mode has no sheetContent color, so it falls back to the palette's
            // surface color.
            val sheetColor = when (useCase) {
                is MultipleScanningMode -> {
                    val color = useCase.sheetContent.sheetColor.colorOrPalette()
                    color
                }
                is FindAndPickScanningMode -> {
                    val color = useCase.sheetContent.sheetColor.colorOrPalette()
                    color
                }
                else -> {
                    val default = configuration.palette.sbColorSurface.colorOrPalette()
                    default
                }
            }
            val sheetShape = RoundedCornerShape(topStart = SbSpacing.sheetCornerRadius, topEnd = SbSpacing.sheetCornerRadius)
            // The slots' bodies are called directly from plain composable lambdas.
            val topBarSlot = remember(configuration, onClose) { TopBarSlot(configuration, onClose) }
            // Keyed on height.value, so the overlay is rebuilt when the space below the top bar
            // changes. bottomSheetController is a remembered state and needs no key.
            val overlayContent = remember(density, height.value, configuration, model) { BarcodeOverlayContent(density, height.value, configuration, bottomSheetController, model) }
            val scaffoldContent = remember(model, useCase, sheetState) { ScaffoldContent(model, useCase, coroutinePermissionScope, sheetState) }
            // Not remembered, so it is rebuilt on every composition with the current values.
            val paddingContent = PaddingContentLambda(modifier, arOverlayEnabled, context, configuration, finderBottomSafeArea, bottomSheetController, model, backgroundColor, useCase, scanningResultFlow, frameFlow, density, skipPermissionCheck, resultHandler, coroutinePermissionScope, sheetState)
            Scaffold(
                contentModifier,
                scaffoldSlots,
                { topBarSlot() },
                isHiddenTopBar,
                { overlayContent() },
                fabPosition,
                actionBarBottomPadding,
                sheetOffset,
                fabBottomPadding,
                sheetShape,
                sheetColor,
                sheetPickHeight,
                backgroundColor,
                { scaffoldContent(this) },
                { paddingValues -> paddingContent(paddingValues) },
            )
            // Chooses dialogs by the model's runtime type; any other model type shows no dialogs.
            when (model) {
                is SingleScanningUseCaseViewModel -> {
                    SingleUseCaseDialogs(model, configuration)
                }
                is MultipleScanningUseCaseViewModel -> {
                    MultipleUseCaseDialogs(model, configuration)
                }
                is FindAndPickUseCaseViewModel -> {
                    FindAndPickUseCaseDialogs(model, configuration)
                }
                else -> {
                }
            }
        } else {
            val bottomPadding = 0.dp
            val cameraPermission = configuration.cameraPermission
            // Keyed on onClose, so a new close callback gives a new permission callback.
            val permissionCallback = remember(onClose) {
                PermissionScreenCallback(onClose)
            }
            CameraPermissionView(modifier, cameraPermission, bottomPadding, permissionCallback)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    companion object {
        // Publishes the scanning result and its frame, or null when the frame gave no result
        fun handleScanResult(
            scanningResultFlow: MutableSharedFlow<BarcodeScannerResult?>,
            frameFlow: MutableSharedFlow<FrameHandler.Frame>,
            result: FrameResult,
        ): Boolean {
            // A payload publishes the result first and then its frame. Any other result publishes
            // only null and leaves the frame flow untouched. A non-null payload value of another
            // type makes the cast throw. The method always returns false.
            if (result is FrameResult.FramePayload) {
                // Blocks the calling thread until both emits finish; the unbounded buffers keep
                // this short.
                runBlocking {
                    scanningResultFlow.emit(result.value as BarcodeScannerResult?)
                    frameFlow.emit(result.frame)
                }
            } else {
                runBlocking {
                    scanningResultFlow.emit(null)
                }
            }
            return false
        }
    }
}
