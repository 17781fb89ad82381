/*
 * Shows an animated document polygon over a camera preview. Two launched collectors feed a
 * remembered PolygonState: one stores camera frame metadata in states, and the other turns each
 * detection result into target corners, styles and an ok flag, then retargets one spring per
 * coordinate. An endless ValueAnimator, started and cancelled with the composition, rebuilds the
 * path from the springs' current points on each animation frame. A full-size Canvas draws that
 * path together with the overlay elements.
 */
package camera.intro

import android.animation.ValueAnimator
import android.graphics.Matrix
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.dynamicanimation.animation.SpringAnimation
import camera.CameraModule
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.Flow

/**
 * Base style given to both converters on every frame, so a converted style never feeds into the
 * next frame.
 */
private val defaultState = PolygonStyle(
    true,
    true,
    0f,
    2f,
    Color.White,
    Color.White.copy(alpha = 0.5f),
    true,
)

@Composable
internal fun PolygonArOverlay(
    resultFlow: Flow<DocumentScannerFrameHandler.DetectedFrame?>,
    frameFlow: Flow<io.gallero.sdk.camera.FrameHandler.Frame>,
    fillEnabled: Boolean = true,
    okStatus: (DocumentDetectionStatus) -> Boolean = OkStatusPredicate,
    strokeAndFillColorConverterError: (PolygonStyle) -> PolygonStyle = ErrorStyleIdentityMapper,
    strokeAndFillColorConverterOk: (PolygonStyle) -> PolygonStyle = OkStyleIdentityMapper,
    polygonElements: List<PolygonOverlay> = emptyList(),
) {
    // Created once and shared by both collectors, the animator's update listener and the drawer.
    val polygonElem = remember {
        PolygonState(
            defaultState
        ).also { state ->
            // One spring per polygon coordinate, animating towards the target points
            if (state.springs.isEmpty()) {
                // One spring is made for each targetPoints entry, bound to the coordinate at the
                // same index, with that entry as its first final position. Retargeting relies on
                // the two lists keeping matching indices.
                state.springs = state.targetPoints.asSequence().mapIndexed { index, value ->
                    SpringAnimation(state, CoordinateProperty(index), value).apply {
                        spring.apply {
                            // Stiffness 300 with damping ratio 0.9, just below critical, gives a
                            // soft approach with little overshoot.
                            setStiffness(300f)
                            setDampingRatio(0.9f)
                        }
                    }
                }.toList()
            }
        }
    }
    val polygonPath = remember { mutableStateOf(Path()) }
    val view = LocalView.current
    val animator = remember {
        // The animator only serves as a frame tick: its value is unused, and a one-second duration
        // with infinite restart keeps update callbacks coming while it runs.
        ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                updatePolygonPath(
                    polygonElements,
                    polygonPath,
                    polygonElem,
                    it,
                )
            }
        }
    }
    val polygonViewHelper = remember {
        PolygonViewHelper()
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        polygonViewHelper.setLayout(
            0,
            0,
            LocalDensity.current.run { maxWidth.toPx().toInt() },
            LocalDensity.current.run { maxHeight.toPx().toInt() })

        // Latest camera frame metadata, written by the frame collector and read by the polygon
        // update; a width and height of 0 mean no frame has arrived yet.
        val analyzeFrameRotation = remember { mutableStateOf(0) }
        val analyzeFrameFinderRect = remember { mutableStateOf(Rect.Zero) }
        val analyzeFrameWidth = remember { mutableStateOf(0) }
        val analyzeFrameHeight = remember { mutableStateOf(0) }
        val analyzeFrameMirrored = remember { mutableStateOf(false) }
        val cameraModule = remember { mutableStateOf(CameraModule.BACK) }

        // Key true launches this once on entering composition, and the DisposableEffect below
        // cancels the animator on leaving.
        LaunchedEffect(
            true,
            AnimatorStarter(animator),
        )

        for (elem in polygonElements) {
            elem.Init()
        }

        DisposableEffect(
            true,
            AnimatorDisposableEffect(animator),
        )

        // A constant key starts the collector only once. It keeps the arguments of that
        // composition and is cancelled when this content leaves composition.
        LaunchedEffect(
            "Frame Processing",
            FrameProcessingEffect(
                frameFlow = frameFlow,
                rotation = analyzeFrameRotation,
                finderRect = analyzeFrameFinderRect,
                width = analyzeFrameWidth,
                height = analyzeFrameHeight,
                mirrored = analyzeFrameMirrored,
                cameraModule = cameraModule,
            )
        )

        // Mirrors x about 0.5 and keeps y, so x 0.2 becomes 0.8; it is applied to front camera
        // frames that are not mirrored.
        val flipMatrix = remember {
            Matrix().apply {
                setScale(-1f, 1f, 0.5f, 0.5f)
            }
        }
        val frameTransformResults = remember { FloatArray(2) }
        val flipResults = remember { FloatArray(2) }

        LaunchedEffect(
            "Processing",
            FrameProcessingCoroutine(
                rotation = analyzeFrameRotation,
                height = analyzeFrameHeight,
                width = analyzeFrameWidth,
                finderRect = analyzeFrameFinderRect,
                cameraModule = cameraModule,
                mirrored = analyzeFrameMirrored,
                frameFlipResults = flipResults,
                frameTransformResults = frameTransformResults,
                polygonElem = polygonElem,
                okStatus = okStatus,
                strokeAndFillColorConverterError = strokeAndFillColorConverterError,
                strokeAndFillColorConverterOk = strokeAndFillColorConverterOk,
                frameFlipMatrix = flipMatrix,
                polygonElements = polygonElements,
                polygonViewHelper = polygonViewHelper,
                resultFlow = resultFlow,
            )
        )
        val okFillPaint = remember { Paint().apply { isAntiAlias = true } }
        val errorFillPaint = remember { Paint().apply { isAntiAlias = true } }
        // Picked once: the first ProgressPolygonAnimation in the list, or null.
        val progressAnimationElement = remember {
            polygonElements.firstOrNull { it is ProgressPolygonAnimation } as? ProgressPolygonAnimation
        }

        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = OverlayDrawer(
                fillEnabled = fillEnabled,
                path = polygonPath,
                polygonElem = polygonElem,
                polygonElements = polygonElements,
                progressAnimationElement = progressAnimationElement,
                okFillPaint = okFillPaint,
                errorFillPaint = errorFillPaint,
            )
        )
    }
}

private fun updatePolygonPath(
    polygonElements: List<PolygonOverlay>,
    polygonPath: MutableState<Path>,
    polygonElem: PolygonState,
    it: ValueAnimator,
) {
    // Overlays receive the current points first. Then a new Path replaces the state value, which
    // makes the canvas redraw.
    for (elem in polygonElements) {
        elem.onPointsChanged(polygonElem.currentPoints)
    }
    polygonPath.value = buildPolygonPath(polygonElem.currentPoints)
}

internal fun syncPolygonPoints(
    polygonElem: PolygonState,
    view: PolygonViewHelper,
) {
    view.animatePolygonPoints(polygonElem)
}

internal fun getNormalStyle(): PolygonStyle {
    return defaultState
}

/**
 * Writes the state's polygon into targetPoints through the helper and retargets every spring.
 * Except for the first polygon, currentPoints then change only through spring motion.
 */
internal fun PolygonViewHelper.animatePolygonPoints(polygonElem: PolygonState) {
    // The first polygon is shown directly, later ones are animated towards
    if (!polygonElem.isInitialized) {
        polygonToPoints(polygonElem.polygon, polygonElem.currentPoints)
    }
    // The update coroutine clears this flag when the polygon becomes empty, so the next polygon
    // snaps into place again.
    polygonElem.isInitialized = true
    polygonToPoints(polygonElem.polygon, polygonElem.targetPoints)
    for (i in polygonElem.springs.indices) {
        // animateToFinalPosition changes course for a moving spring and starts a resting one.
        polygonElem.springs[i].animateToFinalPosition(polygonElem.targetPoints[i])
    }
}

/**
 * Takes interleaved x,y values with an even count and at least one pair. For eight values it moves
 * to (v0,v1), draws lines to (v2,v3), (v4,v5) and (v6,v7), then closes the path.
 */
private fun buildPolygonPath(values: FloatArray): Path {
    return Path().apply {
        reset()
        moveTo(values[0], values[1])
        for (i in 2 until values.size step 2) {
            lineTo(values[i], values[i + 1])
        }
        close()
    }
}
