package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.rememberComposableLambda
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
import detection.DetectedItem
import dimens.SbSpacing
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
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import app.ui.components.CameraPermissionView
import app.ui.components.Scaffold
import app.ui.components.SheetValue
import scaffold.rememberScaffoldSlots
import scaffold.rememberSheetState

/**
 * Composable body for a BoxWithConstraints scope. It shows the scanner scaffold when camera
 * permission is granted or the check is skipped, and the permission screen otherwise.
 */
class BarcodeScannerViewInternalContent(
    private val enabled: Boolean,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val skipPermissionCheck: Boolean,
    private val model: BaseBarcodeViewModel,
    private val modifier: Modifier,
    private val onClose: (DetectedItem) -> Unit,
    private val context: Context,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(
        p1: BoxWithConstraintsScope,
        p2: Composer,
        p3: Int,
    ) = content(p1, p2, p3)

    @OptIn(ExperimentalPermissionsApi::class)
    fun content(it: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        var changed = changed
        // If the caller did not say whether the scope argument changed, the composer compares it
        // here: 4 marks it changed, 2 unchanged.
        if ((changed and 0xe) == 0) {
            changed = changed or if (composer.changed(it)) 4 else 2
        }
        // The whole body is skipped only when the scope is known to be unchanged and the composer
        // allows skipping.
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(370320649, changed, -1, "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:109)")
        }
        composer.startReplaceGroup(1051422958)
        // The use case is read from the configuration once and kept for the life of this
        // composition, so later changes to configuration.useCase are not picked up.
        var useCaseValue = composer.rememberedValue()
        if (useCaseValue === Composer.Empty) {
            useCaseValue = configuration.useCase
            composer.updateRememberedValue(useCaseValue)
        }
        val useCase = useCaseValue as BarcodeUseCase
        composer.endReplaceGroup()
        composer.startReplaceGroup(1051425459)
        // AR overlay visibility is also fixed at first composition. The when covers all three
        // scanning modes, and each one has its own arOverlay.
        var arOverlayValue = composer.rememberedValue()
        if (arOverlayValue === Composer.Empty) {
            arOverlayValue = when (useCase) {
                is MultipleScanningMode -> useCase.arOverlay.visible
                is SingleScanningMode -> useCase.arOverlay.visible
                is FindAndPickScanningMode -> useCase.arOverlay.visible
            }
            composer.updateRememberedValue(arOverlayValue)
        }
        val arOverlayEnabled = arOverlayValue as Boolean
        composer.endReplaceGroup()
        val density = composer.consume(LocalDensity)
        // This coroutine scope is tied to the composition and cancelled when the composition
        // leaves. Back handling, sheet content and camera content all share it.
        var coroutineScopeValue = composer.rememberedValue()
        if (coroutineScopeValue === Composer.Empty) {
            val scope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
            val canceller = CompositionScopedCoroutineScopeCanceller(scope)
            composer.updateRememberedValue(canceller)
            coroutineScopeValue = canceller
        }
        val coroutinePermissionScope = (coroutineScopeValue as CompositionScopedCoroutineScopeCanceller).coroutineScope
        val sheetState = rememberSheetState(SheetValue.Collapsed, null, null, composer, 6, 6)

        // Back presses are intercepted only while enabled is true.
        BackHandler(enabled, BackPressHandler(model, sheetState, coroutinePermissionScope, onClose), composer, 0, 0)
        val backgroundColor = configuration.backgroundColor.colorOrPalette(composer, 0)
        // The top bar overlaps the content unless it is opaque and solid
        val isHiddenTopBar = configuration.topBar.backgroundColor.isTransparent(composer, 0) || configuration.topBar.mode != TopBarMode.SOLID
        // When the top bar is solid and opaque, its height is taken from maxHeight. For example,
        // 800.dp minus a 56.dp bar leaves 744.dp for the finder and the sheet.
        var height = it.maxHeight
        if (!isHiddenTopBar) {
            height = height - SbSpacing.topBarHeight
        }
        val width = it.maxWidth
        val finderBottomSafeArea = BarcodeScannerContentKt.calculateFinderBottomSafeArea(width, height, useCase, configuration.viewFinder.visible, composer, 384)
        composer.startReplaceGroup(1051470893)
        // Extra sheet offset, starting at 0.dp. The overlay and camera content receive the same
        // state and can write to it.
        var bottomSheetValue = composer.rememberedValue()
        if (bottomSheetValue === Composer.Empty) {
            bottomSheetValue = mutableStateOf(0.dp)
            composer.updateRememberedValue(bottomSheetValue)
        }
        @Suppress("UNCHECKED_CAST")
        val bottomSheetController = bottomSheetValue as MutableState<Dp>
        composer.endReplaceGroup()
        val sheetPickHeight = BarcodeScannerContentKt.calculateSheetPickHeight(width, height, configuration, composer, 384)
        composer.startReplaceGroup(1051476960)
        val isPermissionGranted: Boolean
        // With skipPermissionCheck set, the camera content is shown at once and the permission is
        // never requested here.
        if (!skipPermissionCheck) {
            val cameraPermissionState = rememberPermissionState("android.permission.CAMERA", {}, composer, 6, 2)
            val onPermissionResult: CoroutineScope.() -> Unit = {
                model.permissionEnabled.value = cameraPermissionState.status.isGranted
            }
            composer.startReplaceGroup(1632239860)
            // This runs again each time the grant status flips, so model.permissionEnabled always
            // follows the current permission.
            LaunchedEffect(cameraPermissionState.status.isGranted, { onPermissionResult(this) }, composer, 64)
            // A request is launched only for Denied(false), meaning denied with no rationale to
            // show. It is never launched in inspection mode.
            if (cameraPermissionState.status == PermissionStatus.Denied(false) && !composer.consume(LocalInspectionMode)) {
                SideEffect({ cameraPermissionState.launchPermissionRequest() }, composer, 0)
            }
            composer.endReplaceGroup()
            isPermissionGranted = cameraPermissionState.status.isGranted
        } else {
            isPermissionGranted = true
        }
        composer.endReplaceGroup()
        if (isPermissionGranted) {
            composer.startReplaceGroup(-1762965256)
            // This effect restarts on every change of the sheet's current value.
            LaunchedEffect(sheetState.currentValue, CameraHoverCoroutine(model, sheetState, null), composer, 64)
            val scaffoldSlots = rememberScaffoldSlots(null, sheetState, null, composer, 0, 5)
            composer.startReplaceGroup(1051505523)
            // Both flows are created once per composition. With extraBufferCapacity at
            // Int.MAX_VALUE, emit never suspends for lack of buffer room.
            var scanningResultFlowValue = composer.rememberedValue()
            if (scanningResultFlowValue === Composer.Empty) {
                scanningResultFlowValue = MutableSharedFlow<BarcodeScannerResult?>(extraBufferCapacity = Int.MAX_VALUE)
                composer.updateRememberedValue(scanningResultFlowValue)
            }
            @Suppress("UNCHECKED_CAST")
            val scanningResultFlow = scanningResultFlowValue as MutableSharedFlow<BarcodeScannerResult?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1051511123)
            var frameFlowValue = composer.rememberedValue()
            if (frameFlowValue === Composer.Empty) {
                frameFlowValue = MutableSharedFlow<FrameHandler.Frame>(extraBufferCapacity = Int.MAX_VALUE)
                composer.updateRememberedValue(frameFlowValue)
            }
            @Suppress("UNCHECKED_CAST")
            val frameFlow = frameFlowValue as MutableSharedFlow<FrameHandler.Frame>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1051517777)
            // The handler is built once and captures these same two flows, so results always reach
            // the flows passed to the camera content.
            var resultHandlerValue = composer.rememberedValue()
            if (resultHandlerValue === Composer.Empty) {
                resultHandlerValue = BarcodeScannerFrameHandler.ResultHandler { result ->
                    handleScanResult(scanningResultFlow, frameFlow, result)
                }
                composer.updateRememberedValue(resultHandlerValue)
            }
            val resultHandler = resultHandlerValue as BarcodeScannerFrameHandler.ResultHandler
            composer.endReplaceGroup()

            val contentModifier = androidx.compose.foundation.layout.g_2.f(Modifier, 0.0f, 1, null).background(backgroundColor)
            // The offset adds the peek height, the finder's bottom safe area and the current extra
            // offset. For example, 120.dp + 40.dp + 0.dp = 160.dp. Reading the state value here
            // makes the body recompose when it changes.
            val sheetOffset = sheetPickHeight + finderBottomSafeArea + bottomSheetController.value
            val actionBarBottomPadding = BarcodeScannerContentKt.getActionBarBottomPadding(width, height, useCase, composer, 384)
            val fabBottomPadding = BarcodeScannerContentKt.calculateFabScreenBottomPadding(width, height, useCase, composer, 384)
            val fabPosition = N0.L_2.b.a()
            // Multiple and find-and-pick modes have their own sheet colour. Single mode falls back
            // to the palette's surface colour.
            val sheetColor = when (useCase) {
                is MultipleScanningMode -> {
                    composer.startReplaceGroup(-1752338642)
                    val color = useCase.sheetContent.sheetColor.colorOrPalette(composer, 0)
                    composer.endReplaceGroup()
                    color
                }
                is FindAndPickScanningMode -> {
                    composer.startReplaceGroup(-1752179922)
                    val color = useCase.sheetContent.sheetColor.colorOrPalette(composer, 0)
                    composer.endReplaceGroup()
                    color
                }
                else -> {
                    composer.startReplaceGroup(-1752042871)
                    val default = configuration.palette.sbColorSurface.colorOrPalette(composer, 0)
                    composer.endReplaceGroup()
                    default
                }
            }
            val sheetShape = RoundedCornerShape(topStart = SbSpacing.sheetCornerRadius, topEnd = SbSpacing.sheetCornerRadius)
            Scaffold(
                contentModifier,
                scaffoldSlots,
                rememberComposableLambda(-2092418917, true, TopBarSlot(configuration, onClose), composer, 54),
                isHiddenTopBar,
                null,
                rememberComposableLambda(1575388958, true, BarcodeOverlayContent(density, height, configuration, bottomSheetController, model), composer, 54),
                fabPosition,
                actionBarBottomPadding,
                sheetOffset,
                fabBottomPadding,
                false,
                false,
                sheetShape,
                0.dp,
                sheetColor,
                Color.Transparent,
                sheetPickHeight,
                backgroundColor,
                Color.Transparent,
                rememberComposableLambda(1216054377, true, ScaffoldContent(model, useCase, coroutinePermissionScope, sheetState), composer, 54),
                rememberComposableLambda(1595323436, true, PaddingContentLambda(modifier, arOverlayEnabled, context, configuration, finderBottomSafeArea, bottomSheetController, model, backgroundColor, useCase, scanningResultFlow, frameFlow, density, skipPermissionCheck, resultHandler, coroutinePermissionScope, sheetState), composer, 54),
                composer,
                196992,
                805306368,
                6,
                306192,
            )
            // Each view model type shows its own dialogs. Any other type shows none, but still
            // opens a group.
            when (model) {
                is SingleScanningUseCaseViewModel -> {
                    composer.startReplaceGroup(-1748791560)
                    BarcodeScannerContentKt.SingleUseCaseDialogs(model, configuration, composer, 56)
                    composer.endReplaceGroup()
                }
                is MultipleScanningUseCaseViewModel -> {
                    composer.startReplaceGroup(-1748637738)
                    BarcodeScannerContentKt.MultipleUseCaseDialogs(model, configuration, composer, 56)
                    composer.endReplaceGroup()
                }
                is FindAndPickUseCaseViewModel -> {
                    composer.startReplaceGroup(-1748486861)
                    BarcodeScannerContentKt.FindAndPickUseCaseDialogs(model, configuration, composer, 56)
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(-1748373866)
                    composer.endReplaceGroup()
                }
            }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1748344354)
            val bottomPadding = 0.dp
            val cameraPermission = configuration.cameraPermission
            composer.startReplaceGroup(1051987798)
            // The callback is rebuilt whenever onClose changes, so the permission screen never
            // calls an old onClose.
            val onCloseChanged = composer.changed(onClose)
            var permissionCallbackValue = composer.rememberedValue()
            if (onCloseChanged || permissionCallbackValue === Composer.Empty) {
                permissionCallbackValue = PermissionScreenCallback(onClose)
                composer.updateRememberedValue(permissionCallbackValue)
            }
            @Suppress("UNCHECKED_CAST")
            val permissionCallback = permissionCallbackValue as () -> Unit
            composer.endReplaceGroup()
            CameraPermissionView(modifier, cameraPermission, bottomPadding, permissionCallback, composer, 384, 0)
            composer.endReplaceGroup()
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
            // A payload emits its result first and then its frame. runBlocking holds the calling
            // thread until both emits return.
            if (result is FrameResult.FramePayload) {
                runBlocking {
                    scanningResultFlow.emit(result.value as BarcodeScannerResult?)
                    frameFlow.emit(result.frame)
                }
            } else {
                // A frame with no payload publishes null and no frame.
                runBlocking {
                    scanningResultFlow.emit(null)
                }
            }
            return false
        }
    }
}
