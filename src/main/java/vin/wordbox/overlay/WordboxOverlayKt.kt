package vin.wordbox.overlay

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import camera.CameraModule
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import androidx.compose.ui.geometry.Rect as ComposeRect

/**
 * Overlay rendered on top of the camera preview that highlights detected word boxes.
 *
 * @param enabled When `false`, nothing is drawn; incoming word boxes are still processed.
 */
@Composable
fun GalleroVinWordboxOverlay(
    wordBoxesFlow: Flow<List<WordBox>>,// A flow of word boxes to be drawn
    frameFlow: Flow<Frame>,// A flow of camera frames, used to calculate the box's bounds
    enabled: Boolean = true,
    mapper: (OverlayState)-> OverlayState = { it } // A function to map the state before drawing.
) {
    val state = remember { DEFAULT_STATE }

    val polygonState = remember { PolygonState(state) }
    val path = remember { mutableStateOf(Path()) }
    val polygonViewHelper = remember { PolygonViewHelper() }
    val view = LocalView.current

    // Rebuilds the drawn path from the current polygon points on every animation frame.
    val valueAnimator = remember {
        // The animator only serves as a repeating per-frame tick. Its animated value is never
        // read, and an infinite one-second restart keeps it firing.
        ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // Assigning a new Path to the state triggers the Canvas to redraw.
                path.value = pointsToPath(polygonState.points)
            }
        }
    }


    BoxWithConstraints(Modifier.fillMaxSize()){
        // The helper is sized to the overlay in pixels, so normalised points are scaled to the
        // drawn area.
        polygonViewHelper.setLayout(
            0,
            0,
            LocalDensity.current.run { maxWidth.toPx() }.toInt(),
            LocalDensity.current.run { maxHeight.toPx() }.toInt()
        )

        // Frame Variables
        var frameHeight = remember { 0 }
        var frameWidth = remember { 0 }

        var frameMirror = remember { false }
        var cameraModule = remember { CameraModule.BACK }

        var frameOrientation = remember { 0 }
        var finderRect = remember { ComposeRect.Zero }

        // Starts the animator for as long as the overlay is shown.
        LaunchedEffect(true) {
            valueAnimator.start()
        }
        DisposableEffect(true) {
            // Cancelling on dispose stops the update listener once the overlay leaves the
            // composition.
            onDispose { valueAnimator.cancel() }
        }

        // With a constant key this collector starts once and is not restarted if frameFlow
        // changes.
        LaunchedEffect("Frame Processing") {

            frameFlow.onEach { frame ->
                frameWidth = frame.width
                frameHeight = frame.height

                frameOrientation = frame.frameOrientation
                // A missing finder rect gives a zero offset, so box coordinates are taken as frame
                // coordinates.
                finderRect = ComposeRect(
                    frame.finderRect?.left?.toFloat() ?: 0f,
                    frame.finderRect?.top?.toFloat() ?: 0f,
                    frame.finderRect?.right?.toFloat() ?: 0f,
                    frame.finderRect?.bottom?.toFloat() ?: 0f,
                )

                frameMirror = frame.analyzerFrameMirrored
                cameraModule = frame.cameraModule
            }.launchIn(this)
        }

        // Process the box data and update the polygons.
        val currentMapper = rememberUpdatedState(mapper)
        LaunchedEffect("Processing") {
            wordBoxesFlow.onEach { wordBoxes ->
                withContext(Dispatchers.Default) {
                    // Boxes are skipped until a frame size has arrived, because a zero size would
                    // make mapToNormalised divide by zero.
                    if (frameWidth != 0 && frameHeight != 0) {
                        val toFloatNRectToPoints: List<List<PointF>> = wordBoxes.map {
                            wordBoxesToPoints(
                                wordBox = it,
                                frameAnalyzerHeight = frameHeight,
                                frameAnalyzerWidth = frameWidth,
                                frameOrientation = frameOrientation,
                                finderRect = finderRect,
                                cameraModule = cameraModule,
                                isAnalyzerFrameMirrored = frameMirror
                            )
                        }
                        polygonState.polygons = toFloatNRectToPoints
                        // An empty result hides and clears the overlay and returns before the
                        // mapper or the point update runs.
                        if (polygonState.polygons.isEmpty()) {
                            polygonState.isVisible = false
                            polygonState.clear()
                            return@withContext
                        }

                        // Both jobs must finish before withContext returns, so the next box list
                        // is not handled until the points for this one are in place.
                        awaitAll(
                            async(Dispatchers.Default) {
                                // The mapper always receives DEFAULT_STATE, not the result of its
                                // previous call.
                                polygonState.overlayState = currentMapper.value(state)
                            },
                            async(Dispatchers.Main) {
                                // This runs on Main, the thread the animator was started from and
                                // whose update listener reads the points.
                                updatePolygonPoints(
                                    polygonState = polygonState,
                                    polygonViewHelper = polygonViewHelper
                                )
                            }
                        )
                    }
                }
            }.launchIn(this)
        }

        val paint = remember { Paint().apply { isAntiAlias = true } }
        Canvas(modifier = Modifier.fillMaxSize()) {
            val currentPath = path.value
            // When disabled, boxes are still processed but nothing is drawn.
            if (enabled && polygonState.isVisible && polygonState.overlayState.isVisible) {
                val fillArgb = polygonState.overlayState.fillColor.toArgb()
                val pathEffect = PathEffect.cornerPathEffect(polygonState.overlayState.radius)
                if (polygonState.overlayState.fill) {
                    drawContext.canvas.drawPath(currentPath, paint.apply {
                        style = PaintingStyle.Fill
                        color = polygonState.overlayState.fillColor
                        color = Color(fillArgb)
                        this.pathEffect = pathEffect
                    })
                }
                drawPath(
                    currentPath,
                    polygonState.overlayState.strokeColor,
                    style = Stroke(width = polygonState.overlayState.strokeWidth, pathEffect = pathEffect)
                )
            }
        }
    }
}

private val DEFAULT_STATE = OverlayState(
    true,
    true,
    0f,
    2f,
    Color.Green,
    Color.Green.copy(alpha = 0.5f),
    true,
    null
)

private fun updatePolygonPoints(
    polygonState: PolygonState,
    polygonViewHelper: PolygonViewHelper
) {
    if (!polygonState.isVisible) {
        polygonState.points = ArrayList()
    }

    polygonState.isVisible = true

    polygonState.points = ArrayList()
    polygonState.polygons.forEach {
        // Eight floats hold four x,y pairs, one for each corner from toPoints.
        val pointsResult = floatArrayOf(
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
        )
        polygonViewHelper.polygonToPoints(it, pointsResult)
        (polygonState.points as MutableList<FloatArray>).add(pointsResult)
    }
}

private fun pointsToPath(points: List<FloatArray>?): Path {
    val path = Path()
    path.reset()
    // All boxes go into one Path, each starting its own contour, so a single draw covers them.
    points?.forEach {
        path.moveTo(it[0], it[1])
        var i = 2
        // Coordinates are read in x,y pairs, so each array must have an even size.
        while (i < it.size) {
            path.lineTo(it[i], it[i + 1])
            i += 2
        }
    }
    path.close()
    return path
}

/**
 * Maps the corners of a detected [WordBox] on the frame to normalised points.
 *
 * @param frameAnalyzerHeight Height of the analyzed camera frame.
 * @param frameAnalyzerWidth Width of the analyzed camera frame.
 * @param frameOrientation Frame orientation at the time of the analysis.
 * @param finderRect The finder rect (if specified).
 * @param cameraModule The used module (front or back).
 * @param isAnalyzerFrameMirrored Indicates whether the frame was mirrored by the analyzer.
 * @return The normalised corner points of the box.
 */
private fun wordBoxesToPoints(
    wordBox: WordBox,
    frameAnalyzerHeight: Int,
    frameAnalyzerWidth: Int,
    frameOrientation: Int,
    finderRect: ComposeRect,
    cameraModule: CameraModule,
    isAnalyzerFrameMirrored: Boolean
): List<PointF> {
    return wordBox
        .let {
            // Corners come from the bounding rect in the order top-left, top-right, bottom-right,
            // bottom-left.
            it.boundingRect.toPoints()
        }
        .map {
            mapToNormalised(
                frameAnalyzerHeight,
                frameAnalyzerWidth,
                frameOrientation,
                it,
                finderRect,
                cameraModule,
                isAnalyzerFrameMirrored
            )
        }
}

/**
 * Converts a [Rect] to its four corner [Point]s.
 */
private fun Rect.toPoints() =
    listOf(
        Point(
            left,
            top
        ),
        Point(
            right,
            top
        ),
        Point(
            right,
            bottom
        ),
        Point(
            left,
            bottom
        )
    )

/**
 * Normalises a point against the rotated frame size, mirroring it for an unmirrored front camera frame.
 *
 * @param frameAnalyzerHeight Height of the analyzed camera frame.
 * @param frameAnalyzerWidth Width of the analyzed camera frame.
 * @param frameOrientation Frame orientation at the time of the analysis.
 * @param rect The inbound [Point].
 * @param finderRect The finder rect (if specified).
 * @param cameraModule The used module (front or back).
 * @param isAnalyzerFrameMirrored Indicates whether the frame was mirrored by the analyzer.
 * @return The computed, normalised [PointF].
 */
private fun mapToNormalised(
    frameAnalyzerHeight: Int,
    frameAnalyzerWidth: Int,
    frameOrientation: Int,
    rect: Point,
    finderRect: ComposeRect,
    cameraModule: CameraModule,
    isAnalyzerFrameMirrored: Boolean
): PointF {
    val rectF = RectF(
        0f,
        0f,
        frameAnalyzerWidth.toFloat(),
        frameAnalyzerHeight.toFloat()
    )

    val resultRect = RectF()

    val matrix = Matrix()
    // The rotation is about the origin, and mapRect yields the bounding box, so for 90 or 270 only
    // width and height swap; the position of the result is never used.
    matrix.setRotate(frameOrientation.toFloat(), 0f, 0f)
    matrix.mapRect(resultRect, rectF)

    val finderRectLeft = finderRect.left
    val finderRectTop = finderRect.top

    val xDiff = finderRectLeft

    val yDiff = finderRectTop

    // The point is normalised against the rotated frame size. With a 1280x720 frame at orientation
    // 90 the size becomes 720x1280, so x=360 with a finder left of 0 gives 0.5.
    var x: Float = (rect.x + xDiff) / resultRect.width()
    var y: Float = (rect.y + yDiff) / resultRect.height()

    // Only an unmirrored front-camera frame is flipped, so a frame the analyzer already mirrored
    // is not flipped twice.
    if (cameraModule == CameraModule.FRONT && !isAnalyzerFrameMirrored) {
        val matrix = Matrix()
        // This scales by -1 around 0.5, which maps x to 1 - x (0.2 becomes 0.8) and leaves y
        // unchanged.
        matrix.setScale(-1f, 1f, 0.5f, 0.5f)
        val points = floatArrayOf(x, y)
        matrix.mapPoints(points)
        x = points[0]
        y = points[1]
    }

    return PointF(x, y)
}
