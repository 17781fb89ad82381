/*
 * Draws an animated polygon and an optional caller-supplied view over each barcode the scanner
 * reports, and reports taps on them. Frame geometry from frameFlow is cached in local variables.
 * Each result from barcodesFlow is merged into a time-limited map keyed by globalIndex, turned
 * into normalized polygons, and paired with reused or new BarcodeElement objects whose data,
 * style, highlight and springs are refreshed. An infinitely repeating ValueAnimator rebuilds one
 * Path per element on each tick and publishes the paths through a state map, which a Canvas draws
 * and a Box turns into clickable children.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import androidx.dynamicanimation.animation.SpringAnimation
import camera.CameraModule
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A composable function that displays an AR overlay for scanned barcodes.
 * Data is provided by [barcodesFlow], and can be obtained from [formattedDataBuilder] function.
 *
 * @param barcodesFlow The flow of barcode scanning results.
 * @param frameFlow The flow of frames from the camera.
 * @param shouldHighlight A function that determines whether a barcode should be highlighted (e.g. using a different color).
 * @param formattedDataBuilder A suspend function that retrieves additional data for a barcode item and used as a payload for the UI of [content]. If `null` then the UI of [content] will not be shown.
 * @param content A composable function that displays the UI for a barcode item.
 * @param polygonStyleProvider A function that determines the polygon style for a barcode item.
 * @param onItemClick A callback function that is invoked when a barcode item is clicked.
 */
@Composable
fun <T> GalleroBarcodesArOverlay(
    barcodesFlow: Flow<BarcodeScannerResult?>,
    frameFlow: Flow<FrameHandler.Frame>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    formattedDataBuilder: suspend (BarcodeItem) -> T?,
    content: @Composable (path: Path, barcodeItem: BarcodeItem, data: T, shouldHighlight: Boolean) -> Unit,
    polygonStyleProvider: (baseStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem) -> BarcodePolygonStyle,
    onItemClick: (barcodeItem: BarcodeItem) -> Unit,
) {
    // Kept across recompositions; its layout is set below to the overlay size in pixels, and
    // animateToPolygon hands it the element polygons to fill point arrays.
    val polygonHelper = remember { PolygonViewHelper() }
    // Holds the elements from the latest processed result. The animator listener and the barcode
    // coroutine both capture this variable, so the listener sees a new list only after the
    // assignment at the end of each result's processing.
    var barcodeElements: List<BarcodeElement<T>> = remember { emptyList() }
    // Replaced on each animator tick; reading it in the Canvas and the Box makes them redraw and
    // recompose with the new paths.
    val paths = remember { mutableStateOf<Map<Path, BarcodeElement<T>>>(emptyMap()) }
    // The effects below are keyed on constants and never restart, so they read these holders to
    // get the lambdas from the latest composition.
    val currentShouldHighlight = rememberUpdatedState(shouldHighlight)
    val currentFormattedDataBuilder = rememberUpdatedState(formattedDataBuilder)
    val currentPolygonStyleProvider = rememberUpdatedState(polygonStyleProvider)
    BoxWithConstraints(
        Modifier.fillMaxSize()
    ) {
        // Runs on every composition of this scope, so the helper follows size changes of the
        // overlay.
        polygonHelper.setLayout(
            0,
            0,
            LocalDensity.current.run { maxWidth.toPx() }.toInt(),
            LocalDensity.current.run { maxHeight.toPx() }.toInt()
        )
        // Ordered by globalIndex and compared only by it, so two items with the same globalIndex
        // count as one key; the value is the time in milliseconds until which the item is kept.
        val mapBarcodeValues = remember {
            sortedMapOf<BarcodeItem, Long>(compareBy({ it.globalIndex }))
        }
        // Base style given to every new element and passed to polygonStyleProvider, which may
        // return a different style per item.
        val polygonStyle = remember {
            BarcodePolygonStyle(
                true,
                true,
                true,
                0f,
                2f,
                0f,
                2f,
                Color.Yellow,
                Color.Black,
                Color.Green,
                Color.Green,
                true
            )
        }
        // Latest frame geometry, written by the frame coroutine and read by the barcode coroutine;
        // zero width or height means no frame has arrived yet.
        var orientation = remember { 0 }
        var finderRect = remember { Rect.Zero }
        var frameHeight = remember { 0 }
        var frameWidth = remember { 0 }
        var cameraModule = remember { CameraModule.BACK }
        var analyticFrameMirrored = remember { false }
        val hostView = LocalView.current
        // Used as a per-frame tick: with an infinite repeat its update listener fires on each
        // animation frame, and the animated value itself is never read.
        val animator = remember {
            val devRefreshRate = hostView.display.refreshRate.toInt()
            val duration = 1000
            ValueAnimator.ofInt(devRefreshRate).apply {
                this.duration = duration.toLong()
                this.repeatMode = ValueAnimator.RESTART
                this.repeatCount = ValueAnimator.INFINITE
                // A fresh map is built on each tick from the elements' current points, so each
                // drawn shape follows its element's points as they change between ticks.
                addUpdateListener {
                    val map = mutableMapOf<Path, BarcodeElement<T>>()
                    barcodeElements.forEach { barcodeElement ->
                        val path = updatePath(barcodeElement.points)
                        map[path] = barcodeElement
                    }
                    paths.value = map
                }
            }
        }
        LaunchedEffect(true) {
            animator.start()
        }
        // Cancelling in onDispose stops the infinite animator, which would otherwise keep calling
        // the listener after the overlay has left composition.
        DisposableEffect(true) {
            onDispose {
                animator.cancel()
            }
        }
        // Keeps only the latest frame's geometry; nothing is drawn here.
        LaunchedEffect("Frame Processing") {
            frameFlow
                .onEach { frame ->
                    orientation = frame.frameOrientation
                    frameWidth = frame.width
                    frameHeight = frame.height
                    // A frame without a finder rectangle yields Rect.Zero, so no offset is added
                    // to barcode points later.
                    finderRect = Rect(
                        frame.finderRect?.left?.toFloat() ?: 0f,
                        frame.finderRect?.top?.toFloat() ?: 0f,
                        frame.finderRect?.right?.toFloat() ?: 0f,
                        frame.finderRect?.bottom?.toFloat() ?: 0f
                    )
                    cameraModule = frame.cameraModule
                    analyticFrameMirrored = frame.analyzerFrameMirrored
                }
                .launchIn(this)
        }
        // Each result is processed off the main thread; onEach handles results one at a time, so a
        // slow result delays the next one.
        LaunchedEffect("Processing") {
            barcodesFlow
                .onEach { result ->
                    withContext(Dispatchers.Default) {
                        // Without a frame size the polygons can't be normalized, so results
                        // arriving before the first frame are dropped.
                        if (frameHeight == 0 || frameWidth == 0) return@withContext
                        val barcodeItems = result?.barcodes ?: listOf()
                        // After this the map holds the items of this result plus those still
                        // within retainBarcodeTimeoutMs of their last sighting, so a barcode
                        // missed for a few results keeps its polygon.
                        processNewFrame(barcodeItems, mapBarcodeValues)
                        val barcodes = mapBarcodeValues.keys.toList()
                        // An existing element with the same globalIndex is reused so its points
                        // and springs carry on from where they are; only new items get a fresh
                        // element with the base style.
                        val localBarcodeElements = barcodes.map { barcodeItem ->
                            val barcodeElement =
                                barcodeElements.firstOrNull { compareBarcodeItems(it.barcodeItem, barcodeItem) }
                                    ?: BarcodeElement<T>(barcodeItem, polygonStyle)
                            // Coordinates are normalized to the frame, e.g. 0.5 is the middle, and
                            // animateToPolygon later passes them to the helper.
                            barcodeElement.polygon = mapBarcodePolygonToPointsArray(
                                barcodeItem,
                                frameHeight,
                                frameWidth,
                                orientation,
                                finderRect,
                                cameraModule,
                                analyticFrameMirrored
                            )
                            barcodeElement.barcodeItem = barcodeItem
                            barcodeElement
                        }
                        // Elements that dropped out of the map; their springs are cancelled on the
                        // main thread because SpringAnimation may only be controlled there.
                        val abandonedElements = barcodeElements.filter { it !in localBarcodeElements }
                        launch(Dispatchers.Main) {
                            abandonedElements.forEach { elem ->
                                elem.animators.forEach { it.cancel() }
                            }
                        }
                        // The four tasks for one element run concurrently, but elements are
                        // handled one after another, so a slow formattedDataBuilder delays all later elements
                        // and the assignment below.
                        localBarcodeElements.forEachIndexed { _, elem ->
                            awaitAll(
                                async(Dispatchers.Default) {
                                    elem.shouldHighlight = currentShouldHighlight.value(elem.barcodeItem)
                                },
                                async(Dispatchers.Default) {
                                    elem.data = currentFormattedDataBuilder.value(elem.barcodeItem)
                                },
                                async(Dispatchers.Default) {
                                    elem.polygonStyle = currentPolygonStyleProvider.value(polygonStyle, elem.barcodeItem)
                                },
                                async(Dispatchers.Default) {
                                    // Springs are created once per element, one per entry of
                                    // animationPoints, so animator i drives point i; stiffness 300
                                    // and damping 0.9 give a quick move with little overshoot.
                                    if (elem.animators.isEmpty()) {
                                        elem.animators = elem.animationPoints?.asSequence()?.mapIndexed { index, value ->
                                            SpringAnimation(elem, AnimationPointProperty(index), value).also {
                                                it.spring.apply {
                                                    setStiffness(300f)
                                                    setDampingRatio(0.9f)
                                                }
                                            }
                                        }?.toList() ?: emptyList()
                                    }
                                    // Animations have to run on the main thread
                                    withContext(Dispatchers.Main) {
                                        animateToPolygon(elem, polygonHelper)
                                    }
                                },
                            )
                        }
                        // New elements reach the animator only here, after their data, style and
                        // springs are set; reused elements are changed in place and can show
                        // updates earlier.
                        barcodeElements = localBarcodeElements
                    }
                }
                .launchIn(this)
        }
        // Draws only elements whose style enables the polygon and whose first target has been
        // applied by animateToPolygon. Fill goes first so the stroke lies on top, and both share a
        // corner effect that rounds the path's corners with the style radius.
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            paths.value.forEach { (path, barcodeElement) ->
                if (barcodeElement.polygonStyle.drawPolygon == true && barcodeElement.shouldDrawPolygon) {
                    // Highlighted elements use the highlighted radius, fill and stroke fields; the
                    // others use the plain ones, in the same fill-then-stroke order.
                    if (barcodeElement.shouldHighlight) {
                        val cornerPathEffect =
                            PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerHighlightedRadius)
                        if (barcodeElement.polygonStyle.useFillHighlighted) {
                            drawContext.canvas.drawPath(path, Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillHighlightedColor
                                pathEffect = cornerPathEffect
                            })
                        }
                        drawPath(
                            path,
                            barcodeElement.polygonStyle.strokeHighlightedColor,
                            style = Stroke(
                                width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                                pathEffect = cornerPathEffect
                            )
                        )
                    } else {
                        val cornerPathEffect = PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerRadius)
                        if (barcodeElement.polygonStyle.useFill) {
                            drawContext.canvas.drawPath(path, Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillColor
                                pathEffect = cornerPathEffect
                            })
                        }
                        drawPath(
                            path,
                            barcodeElement.polygonStyle.strokeColor,
                            style = Stroke(
                                width = barcodeElement.polygonStyle.strokeWidth,
                                pathEffect = cornerPathEffect
                            )
                        )
                    }
                }
            }
        }
        // One child per path, sized to the path's bounds and placed at its top-left, so a tap
        // anywhere inside the polygon's bounding box reports that item. E.g. bounds from (100,
        // 200) to (300, 260) give a 200 by 60 px box at x 100, y 200.
        Box(Modifier.fillMaxSize()) {
            for ((path, barcodeElement) in paths.value) {
                val bounds = path.getBounds()
                val density = LocalDensity.current
                Box(
                    modifier = Modifier
                        .size(
                            DpSize(
                                with(density) { bounds.width.toDp() },
                                with(density) { bounds.height.toDp() }
                            )
                        )
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            val pathBounds = path.getBounds()
                            val left = pathBounds.left
                            val top = pathBounds.top
                            layout(placeable.width, placeable.height) {
                                // The offset is applied at placement because the parent Box would
                                // otherwise put every child at its own origin.
                                placeable.place(left.toInt(), top.toInt())
                            }
                        }
                        .clickable {
                            onItemClick(barcodeElement.barcodeItem)
                        }
                ) {
                    val data = barcodeElement.data
                    // When formattedDataBuilder returned null no view is shown, but the box still receives
                    // clicks.
                    if (data != null) {
                        // The box already sits at the path's top-left, so the view gets the path in the box's coordinates.
                        content(Path().apply { addPath(path, -bounds.topLeft) }, barcodeElement.barcodeItem, data, barcodeElement.shouldHighlight)
                    }
                }
            }
        }
    }
}

/**
 * Builds a closed path from a flat array of x,y pairs, starting at the first pair and drawing a
 * line to each later pair. The array must hold at least one pair and an even count; e.g. [0,0,
 * 10,0, 10,10] gives a triangle whose last edge closes back to (0,0).
 */
fun updatePath(points: FloatArray): Path {
    return Path().apply {
        reset()
        moveTo(points[0], points[1])
        val polygonPointsForAnimation = mutableListOf<PointF>()
        for (i in 2..<points.size step 2) {
            polygonPointsForAnimation.add(PointF(points[i], points[i + 1]))
            lineTo(points[i], points[i + 1])
        }
        polygonPointsForAnimation.add(PointF(points[points.lastIndex - 1], points[points.lastIndex]))
        close()
    }
}

/**
 * On the first call the points are set straight to the polygon, so the shape appears in place
 * instead of springing in from earlier values, and drawing is enabled. Every call then writes the
 * polygon as the new target into animationPoints and sends each spring toward its matching entry.
 * Must run on the main thread because it drives SpringAnimation.
 */
fun <T> animateToPolygon(
    barcodeElement: BarcodeElement<T>,
    polygonHelper: PolygonViewHelper,
) {
    if (!barcodeElement.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
    }
    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
    barcodeElement.animators.forEachIndexed { index, springAnimation ->
        springAnimation.animateToFinalPosition(barcodeElement.animationPoints[index])
    }
}

/**
 * Barcode identity across results is the scanner's globalIndex; other fields may differ between
 * results.
 */
private fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem): Boolean {
    return key.globalIndex == item.globalIndex
}

/**
 * Maps each corner of the barcode's extended quad to coordinates relative to the rotated frame,
 * within 0 to 1 for points inside it.
 */
private fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
    cameraModule: CameraModule,
    analyticFrameMirrored: Boolean
): List<PointF> {
    return barcode.extendedQuad.mapIndexed { index, point ->
        val frameInfo = RectF(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
        val rotatedFrameInfo = Rect.Zero.toAndroidRectF()
        val matrix = Matrix()
        matrix.setRotate(orientation.toFloat(), 0f, 0f)
        matrix.mapRect(rotatedFrameInfo, frameInfo)

        val top = finderRect.top
        val left = finderRect.left

        // The finder's top-left is added before dividing by the rotated size. With the 90-degree
        // example and a zero finder, point (540, 960) becomes (0.5, 0.5).
        val px = (left + point.x) / rotatedFrameInfo.width()
        val py = (top + point.y) / rotatedFrameInfo.height()
        var polygonPoint = PointF(px, py)
        // Mirror horizontally when the front camera frame was not mirrored by the analyzer
        if (cameraModule == CameraModule.FRONT && !analyticFrameMirrored) {
            // Scaling by -1 around x 0.5 maps x to 1 - x, so 0.2 becomes 0.8 while y is unchanged.
            val matrixForInvert = Matrix()
            matrixForInvert.setScale(-1f, 1f, 0.5f, 0.5f)
            val pointInvert = floatArrayOf(polygonPoint.x, polygonPoint.y)
            matrixForInvert.mapPoints(pointInvert)
            polygonPoint = PointF(pointInvert[0], pointInvert[1])
        }
        polygonPoint
    }
}

/** How long a barcode is kept after it was last detected. */
const val retainBarcodeTimeoutMs = 700L

/**
 * Keeps mapBarcodeValues as the set of items still to show, each with an expiry time of its last
 * sighting plus retainBarcodeTimeoutMs.
 */
private fun processNewFrame(
    barcodeItems: List<BarcodeItem>,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>
) {
    val now = System.currentTimeMillis()

    // Matching keys are removed before insertion because the map treats equal globalIndex as the
    // same key, and put would keep the old BarcodeItem object with stale corners; removing first
    // makes the new item the key.
    mapBarcodeValues.entries.removeAll {
        barcodeItems.any { item -> compareBarcodeItems(it.key, item) }
    }

    // Items with the same globalIndex in one result collapse into one entry.
    barcodeItems.forEach { barcodeItem ->
        mapBarcodeValues[barcodeItem] = now + retainBarcodeTimeoutMs
    }

    // Drops entries not refreshed within the timeout; e.g. an item last seen at 1000 expires at
    // 1700 and is removed by a result processed after 1700. Items just added expire in the future,
    // so they survive.
    mapBarcodeValues.entries.removeAll { it.value < now }
}
