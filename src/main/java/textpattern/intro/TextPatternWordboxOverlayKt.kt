/*
 * Draws recognised word boxes as polygons on top of a camera preview. One coroutine copies each
 * frame's size, orientation, finder rect, camera module and mirroring into local variables. A
 * second coroutine maps each word-box list through toPolygonPoints into normalised corner points
 * and passes them, with the current style, to PolygonDrawingState through refreshPolygons. A
 * ValueAnimator that repeats without end rebuilds a Path from those points on every update and
 * stores it in a state that the Canvas reads, so the drawing follows the background updates. Word
 * boxes that arrive while the stored frame width or height is zero are ignored.
 */
package textpattern.intro

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Renders an overlay that displays recognised word boxes
 * over a live camera preview.
 *
 * @param wordBoxesFlow Flow emitting detected [WordBox] lists.
 * @param frameFlow     Flow emitting [FrameHandler.Frame] for dimension and orientation data.
 * @param enabled       When false, the overlay is not drawn.
 * @param style         Lambda returning a [PolygonStyle] for customisation.
 */
@Composable
fun wordboxOverlay(
    wordBoxesFlow: Flow<List<WordBox>>,
    frameFlow: Flow<FrameHandler.Frame>,
    enabled: Boolean = true,
    style: (PolygonStyle) -> PolygonStyle = { it },
) {
    // The base style is remembered once, and the caller's style lambda is applied to it on each
    // word-box update, so caller changes never build on one another.
    val polygonStyle = remember { defaultStyle }
    // This shared state is written from background dispatchers and read by the animator listener
    // and the Canvas.
    val polygonState = remember { PolygonDrawingState(polygonStyle) }

    // This state holds the path the Canvas draws, and replacing its value causes a redraw.
    val pathState = remember {
        mutableStateOf(Path())
    }

    val polygonViewHelper = remember { PolygonViewHelper() }

    val view = LocalView.current
    // The animator runs for one second per cycle and repeats without end, so its update listener
    // acts as a per-frame tick that turns the latest polygonPoints into a fresh Path.
    val animator = remember {
        ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                pathState.value = unitSquarePoints(polygonState.polygonPoints)
            }
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The helper's layout is reset to the full pixel size of the box on every recomposition,
        // so point mapping follows size changes.
        polygonViewHelper.setLayout(
            0,
            0,
            with(LocalDensity.current) { maxWidth.toPx() }.toInt(),
            with(LocalDensity.current) { maxHeight.toPx() }.toInt()
        )

        // State holders for camera frame properties
        var frameOrientation = remember { 0 }
        // These locals are written by the frame coroutine and read by the word-box coroutine. A
        // frame width or height of 0 means no frame has been seen yet.
        var orientationRect = remember { Rect.Zero }
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        var isMirrored = remember { false }
        var module = remember { CameraModule.BACK }

        // The animator starts once when the overlay enters composition, and the DisposableEffect
        // below cancels it on exit.
        LaunchedEffect(true) {
            animator.start()
        }
        DisposableEffect(true) {
            onDispose {
                animator.cancel()
            }
        }

        // Capture frame metadata
        LaunchedEffect("Frame Processing") {
            // The latest frame wins, and each emission overwrites all of the stored frame
            // properties.
            frameFlow.onEach { frame ->
                frameWidth = frame.width
                frameHeight = frame.height
                frameOrientation = frame.frameOrientation
                // A null finderRect gives a zero rect, so no offset is added to the points.
                orientationRect = Rect(
                    frame.finderRect?.left?.toFloat() ?: 0f,
                    frame.finderRect?.top?.toFloat() ?: 0f,
                    frame.finderRect?.right?.toFloat() ?: 0f,
                    frame.finderRect?.bottom?.toFloat() ?: 0f
                )
                isMirrored = frame.analyzerFrameMirrored
                module = frame.cameraModule
            }.launchIn(this)
        }

        // Process word box updates
        val currentStyle = rememberUpdatedState(style)
        // The word-box list is mapped off the main thread. An empty list hides and resets the
        // state, while a non-empty list updates the style and points in parallel.
        LaunchedEffect("Processing") {
            wordBoxesFlow.onEach { wordBoxes ->
                withContext(Dispatchers.Default) {
                    // Word boxes are skipped until a frame with non-zero size has arrived, because
                    // toPolygonPoints divides by the rotated frame size.
                    if (frameWidth != 0 && frameHeight != 0) {
                        polygonState.polygons = wordBoxes.map {
                            toPolygonPoints(
                                it,
                                frameHeight,
                                frameWidth,
                                frameOrientation,
                                orientationRect,
                                module,
                                isMirrored
                            )
                        }
                        if (polygonState.polygons.isEmpty()) {
                            polygonState.isVisible = false
                            polygonState.reset()
                            return@withContext
                        }
                        // Both jobs must finish before the next word-box list is handled. One
                        // applies the caller's style, and the other rebuilds the point arrays.
                        awaitAll(
                            async(Dispatchers.Default) { polygonState.style = currentStyle.value(polygonStyle) },
                            async(Dispatchers.IO) { refreshPolygons(polygonState, polygonViewHelper) }
                        )
                    }
                }
            }.launchIn(this)
        }

        // The Paint is remembered and changed on each draw, not created anew for every frame.
        val paint = remember { Paint().apply { isAntiAlias = true } }

        Canvas(modifier = Modifier.fillMaxSize()) {
            val path = pathState.value
            // Drawing happens only while the overlay is enabled, polygons are visible and the
            // style turns polygons on. The fill and the stroke share the same corner path effect.
            if (enabled && polygonState.isVisible && polygonState.style.polygonEnabled) {
                val fillArgb = polygonState.style.fillColor.toArgb()
                val pathEffect = PathEffect.cornerPathEffect(polygonState.style.cornerRadius)
                if (polygonState.style.fillEnabled) {
                    drawContext.canvas.drawPath(path, paint.apply {
                        this.style = PaintingStyle.Fill
                        color = polygonState.style.fillColor
                        color = Color(fillArgb)
                        this.pathEffect = pathEffect
                    })
                }
                // The stroke is always drawn after the optional fill, so the outline stays on top.
                drawPath(
                    path,
                    polygonState.style.strokeColor,
                    style = Stroke(width = polygonState.style.strokeWidth, pathEffect = pathEffect)
                )
            }
        }
    }
}

/**
 * The default style is built from opaque white and a copy of white at half alpha.
 */
private val defaultStyle = Color.White.let { color ->
    PolygonStyle(true, true, 0.0f, 2.0f, color, color.copy(alpha = 0.5f), true)
}

/** Maps the polygons of [polygonState] into point arrays for drawing. */
private fun refreshPolygons(polygonState: PolygonDrawingState, helper: PolygonViewHelper) {
    // When the state was hidden, the old points are cleared before it becomes visible again.
    if (!polygonState.isVisible) {
        polygonState.polygonPoints = ArrayList<FloatArray>()
    }
    polygonState.isVisible = true
    val newPoints = ArrayList<FloatArray>()
    for (polygon in polygonState.polygons) {
        // Each array starts as the four corners (0,0), (1,0), (1,1), (0,1), which
        // helper.polygonToPoints then receives together with the polygon.
        val points = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
        helper.polygonToPoints(polygon, points)
        newPoints.add(points)
    }
    // The list is swapped in whole, so the animator listener reads either the old set or the new
    // one.
    polygonState.polygonPoints = newPoints
}

/** Converts the corners of a word box into points relative to the rotated frame, mirrored for the front camera. */
private fun toPolygonPoints(
    wordBox: WordBox,
    height: Int,
    width: Int,
    frameOrientation: Int,
    rect: Rect,
    cameraModule: CameraModule,
    mirrored: Boolean
): List<PointF> = cornerPoints(wordBox.boundingRect).mapIndexed { _, point ->
    val frameRect = Rect(0.0f, 0.0f, width.toFloat(), height.toFloat())
    // mapRect writes the rotated frame bounds into this rect. For example, a 1280×720 frame at 90
    // degrees gives a width of 720 and a height of 1280, so x is divided by 720.
    val rotatedRect = Rect.Zero.toAndroidRectF()
    val matrix = Matrix()
    matrix.setRotate(frameOrientation.toFloat(), 0.0f, 0.0f)
    matrix.mapRect(rotatedRect, frameRect.toAndroidRectF())
    val top = rect.top
    val left = rect.left
    // The finder rect's left and top edges shift the point before it is scaled to the 0..1 range
    // of the rotated frame.
    val x = (point.x + left) / rotatedRect.width()
    val y = (point.y + top) / rotatedRect.height()
    val normalized = PointF(x, y)
    // Points are flipped only for the front camera when the analyzer frame is not already
    // mirrored.
    if (cameraModule == CameraModule.FRONT && !mirrored) {
        val mirrorMatrix = Matrix()
        // Scaling by -1 about 0.5 maps x to 1 - x, so 0.2 becomes 0.8, while y is unchanged.
        mirrorMatrix.setScale(-1.0f, 1.0f, 0.5f, 0.5f)
        val mapped = FloatArray(2)
        mirrorMatrix.mapPoints(mapped, floatArrayOf(normalized.x, normalized.y))
        PointF(mapped[0], mapped[1])
    } else {
        PointF(x, y)
    }
}

/**
 * The corners are listed top-left, top-right, bottom-right, bottom-left, which keeps each contour
 * free of self-crossing.
 */
private fun cornerPoints(rect: android.graphics.Rect): List<Point> = listOf(
    Point(rect.left, rect.top),
    Point(rect.right, rect.top),
    Point(rect.right, rect.bottom),
    Point(rect.left, rect.bottom)
)

/** Builds a path with one closed contour per point array. */
private fun unitSquarePoints(polygons: List<FloatArray>?): Path {
    val path = Path()
    path.reset()
    if (polygons != null) {
        for (points in polygons) {
            // Each array holds x,y pairs. The first pair starts the contour, each later pair adds
            // a line, and close joins the last point back to the first.
            path.moveTo(points[0], points[1])
            for (i in 2 until points.size step 2) {
                path.lineTo(points[i], points[i + 1])
            }
            path.close()
        }
    }
    return path
}
