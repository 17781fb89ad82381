/*
 * Handles each detection result that the result flow emits. It bundles the frame with the shared
 * frame-info states, scratch arrays, flip matrix, style converters and polygon state into a
 * PolygonUpdateCoroutine and runs that on Dispatchers.Default. withContext suspends until that
 * work and all its child jobs finish, so the flow's onEach does not hand over the next frame
 * before the current one is fully applied.
 */
package camera.intro

import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetectedFrameHandler(
    private val rotation: MutableState<Int>,
    private val height: MutableState<Int>,
    private val width: MutableState<Int>,
    private val finderRect: MutableState<Rect>,
    private val cameraModule: MutableState<CameraModule>,
    private val mirrored: MutableState<Boolean>,
    private val frameFlipResults: FloatArray,
    private val frameTransformResults: FloatArray,
    private val okStatus: (DocumentDetectionStatus) -> Boolean,
    private val strokeAndFillColorConverterError: (PolygonStyle) -> PolygonStyle,
    private val strokeAndFillColorConverterOk: (PolygonStyle) -> PolygonStyle,
    private val frameFlipMatrix: Matrix,
    private val polygonElem: PolygonState,
    private val polygonViewHelper: PolygonViewHelper,
    private val polygonElements: List<PolygonOverlay>,
) : suspend (DocumentScannerFrameHandler.DetectedFrame?) -> Unit {
    override suspend fun invoke(it: DocumentScannerFrameHandler.DetectedFrame?) {
        // A null frame is passed on as it is, and the update treats it as no polygon and resets
        // the state. The same scratch arrays and matrix instances go to every call instead of
        // fresh ones per frame.
        withContext(
            Dispatchers.Default,
            PolygonUpdateCoroutine(
                rotation = rotation,
                height = height,
                width = width,
                finderRect = finderRect,
                cameraModule = cameraModule,
                mirrored = mirrored,
                frame = it,
                frameFlipResults = frameFlipResults,
                frameTransformResults = frameTransformResults,
                okStatus = okStatus,
                strokeAndFillColorConverterError = strokeAndFillColorConverterError,
                strokeAndFillColorConverterOk = strokeAndFillColorConverterOk,
                frameFlipMatrix = frameFlipMatrix,
                polygonElem = polygonElem,
                polygonViewHelper = polygonViewHelper,
                polygonElements = polygonElements
            )
        )
    }
}
