/*
 * Applies one detection result to the shared polygon state. It waits until frame metadata exists,
 * reorders the corners for the frame rotation, and flips them for front camera frames that are not
 * mirrored. If no usable polygon remains, it resets the state. Otherwise it updates the ok flag,
 * both styles and the frame callback on Dispatchers.Default and retargets the springs on
 * Dispatchers.Main, all at the same time, and returns only after all five jobs finish.
 */
package camera.intro

import android.graphics.Matrix
import android.graphics.PointF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class PolygonUpdateCoroutine(
    private val rotation: MutableState<Int>,
    private val height: MutableState<Int>,
    private val width: MutableState<Int>,
    private val finderRect: MutableState<Rect>,
    private val cameraModule: MutableState<CameraModule>,
    private val mirrored: MutableState<Boolean>,
    private val frame: DocumentScannerFrameHandler.DetectedFrame?,
    private val frameFlipResults: FloatArray,
    private val frameTransformResults: FloatArray,
    private val okStatus: (DocumentDetectionStatus) -> Boolean,
    private val strokeAndFillColorConverterError: (PolygonStyle) -> PolygonStyle,
    private val strokeAndFillColorConverterOk: (PolygonStyle) -> PolygonStyle,
    private val frameFlipMatrix: Matrix,
    private val polygonElem: PolygonState,
    private val polygonViewHelper: PolygonViewHelper,
    private val polygonElements: List<PolygonOverlay>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without frame metadata there is no rotation or mirroring to apply, so the result is
        // dropped without touching the state.
        if ((width.value == 0) || (height.value == 0)) {
            return
        }
        // The frame rotation only applies when no finder area is set
        val targetRotation = if (finderRect.value == Rect.Zero) { rotation.value } else { 0 }
        // Only the first FrameCallbackElement in the list is notified.
        val frameCallbackElement = polygonElements.firstOrNull { it is FrameCallbackElement } as? FrameCallbackElement
        // A null frame, or a frame with no polygon, leaves an empty list, which leads to the reset
        // below.
        val corners = frame?.polygon?.let {
            return@let it.toMutableList().apply {
                // The rotation in degrees becomes a rotate distance: 90 gives 1, which moves each
                // corner one index later and wraps the last one to the front, and 270 gives 3.
                // Integer division drops any remainder below 90.
                Collections.rotate(this, (targetRotation / 90))
            }.toList()
        } ?: emptyList()
        polygonElem.polygon = corners
        // Unmirrored front camera frames are flipped horizontally
        if (cameraModule.value == CameraModule.FRONT && !mirrored.value) {
            polygonElem.polygon = polygonElem.polygon.map { point ->
                frameFlipResults[0] = point.x
                frameFlipResults[1] = point.y
                // Each point is flipped through the shared scratch arrays; map runs one point at a
                // time, so only one pair is in use at once.
                frameFlipMatrix.mapPoints(frameTransformResults, frameFlipResults)
                PointF(frameTransformResults[0], frameTransformResults[1])
            }
        }
        val isDefaultPolygon = polygonElem.polygon.isEmpty() || polygonElem.polygon.isDefault()
        if (isDefaultPolygon) {
            // Clearing isInitialized makes the next polygon appear at once instead of springing
            // from the old corners.
            polygonElem.isInitialized = false
            polygonElem.reset()
            return
        }
        // The five jobs each write different fields of the state. The style jobs start from the
        // base style on every frame, so the converters do not compound.
        awaitAll(
            scope.async(
                Dispatchers.Default,
                block = DetectionStatusUpdater(
                    okStatus = okStatus,
                    it = frame,
                    polygonElem = polygonElem
                )
            ),
            scope.async(
                Dispatchers.Default,
                block = ErrorStyleUpdater(
                    strokeAndFillColorConverterError = strokeAndFillColorConverterError,
                    normalStateStyle = getNormalStyle(),
                    polygonElem = polygonElem
                )
            ),
            scope.async(
                Dispatchers.Default,
                block = OkStyleUpdater(
                    strokeAndFillColorConverterOk = strokeAndFillColorConverterOk,
                    normalStateStyle = getNormalStyle(),
                    polygonElem = polygonElem
                )
            ),
            scope.async(
                Dispatchers.Default,
                block = FrameCallbackInvoker(
                    frameCallbackElement
                )
            ),
            // Spring animations have to be started on the main thread
            scope.async(
                Dispatchers.Main,
                block = PolygonViewLayoutUpdater(
                    polygonElem = polygonElem,
                    view = polygonViewHelper
                )
            ),
        )
    }
}
