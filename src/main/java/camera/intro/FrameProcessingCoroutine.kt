/*
 * Acts as the LaunchedEffect block that subscribes to the detection result flow. It wraps every
 * emitted frame in a DetectedFrameHandler that carries the shared states, scratch arrays, matrix,
 * style converters and polygon state. The collection is launched in the effect's scope, so it
 * stops when that scope is cancelled on leaving composition. invoke returns as soon as the
 * collector job is launched and does not wait for the flow to end.
 */
package camera.intro

import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FrameProcessingCoroutine(
    private val rotation: MutableState<Int>,
    private val height: MutableState<Int>,
    private val width: MutableState<Int>,
    private val finderRect: MutableState<Rect>,
    private val cameraModule: MutableState<CameraModule>,
    private val mirrored: MutableState<Boolean>,
    private val frameFlipResults: FloatArray,
    private val frameTransformResults: FloatArray,
    private val polygonElem: PolygonState,
    private val okStatus: (DocumentDetectionStatus) -> Boolean,
    private val strokeAndFillColorConverterError: (PolygonStyle) -> PolygonStyle,
    private val strokeAndFillColorConverterOk: (PolygonStyle) -> PolygonStyle,
    private val frameFlipMatrix: Matrix,
    private val polygonElements: List<PolygonOverlay>,
    private val polygonViewHelper: PolygonViewHelper,
    private val resultFlow: Flow<DocumentScannerFrameHandler.DetectedFrame?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One handler instance serves every emission. onEach runs it to completion before it takes
        // the next value, so frames are processed strictly in order and never overlap.
        resultFlow.onEach(DetectedFrameHandler(
            rotation = rotation,
            height = height,
            width = width,
            finderRect = finderRect,
            cameraModule = cameraModule,
            mirrored = mirrored,
            frameFlipResults = frameFlipResults,
            frameTransformResults = frameTransformResults,
            okStatus = okStatus,
            strokeAndFillColorConverterError = strokeAndFillColorConverterError,
            strokeAndFillColorConverterOk = strokeAndFillColorConverterOk,
            frameFlipMatrix = frameFlipMatrix,
            polygonElem = polygonElem,
            polygonViewHelper = polygonViewHelper,
            polygonElements = polygonElements
        )).launchIn(scope)
    }
}
