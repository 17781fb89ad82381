/*
 * Draws a live overlay of barcode outlines and tappable label views on top of a camera preview.
 * Frames arrive through barcodesResultHandler, which updates a retention map so each barcode stays
 * listed for 700 ms after it was last seen, then posts to the UI thread to rebuild the element
 * list in updatePolygons. Each BarcodeElement keeps a target polygon in animationPoints and the
 * drawn polygon in points, and spring animations move points toward the target. While attached, an
 * endless ValueAnimator rebuilds every path from points on each tick and invalidates, so onDraw
 * and touch hit-testing always use the current animated shape.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraModule
import androidx.core.content.ContextCompat as DrawableLoader
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.LinkedHashMap
import java.util.TreeMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.gallero.sdk.barcode.R.dimen as PolygonDimens

class BarcodePolygonsView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet), BasePolygonView {

    constructor(context: Context) : this(context, null)

    companion object {
        // How long a barcode stays on screen after the last frame that contained it, in
        // milliseconds.
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        // Multiplied into the alpha of the fill colors, so an opaque fill (alpha 255) is drawn at
        // alpha 51.
        private const val defaultFillPaintAlpha = 0.2
        const val TAG = "BarcodePolygonsView"
    }

    /**
     * Elements currently drawn. The list is replaced, not mutated, on each update, and draw, touch
     * and the frame animator all iterate whichever list is current.
     */
    private var barcodeElements: List<BarcodeElement> = listOf()

    /**
     * Label views reused by position: the element at index i in an update takes the view at index
     * i, so a view is not tied to one barcode across frames.
     */
    private val viewsPool = mutableListOf<View>()

    interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    fun interface BarcodeStringDelegate {
        fun overrideString(string: String, barcodeItem: BarcodeItem): String
    }

    /**
     * When false, incoming frames are ignored and the overlay keeps its last state.
     */
    var processingEnabled: Boolean = true

    /**
     * Coroutine jobs from the last update, cancelled when the view is detached.
     */
    var cancelJob: Job? = null
    var appearanceJob: Job? = null

    /**
     * Per-barcode drawing state that survives across frames while the barcode keeps the same
     * globalIndex, so its springs continue from where they are instead of restarting.
     */
    class BarcodeElement(
        var barcodeItem: BarcodeItem,
        var polygonStyle: BarcodePolygonStyle,
        var textStyle: BarcodeTextViewStyle
    ) {
        var shouldDrawPolygon = false
        var shouldHighlight = false
        var view: View? = null
        var polygon: List<PointF> = listOf()
        var path = Path()
        /**
         * Currently drawn corner coordinates as x,y pairs (four corners, eight floats), written by
         * the spring animations and read by updatePath.
         */
        var points = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        /**
         * Target coordinates that the springs move points toward, in the same x,y layout as
         * points.
         */
        var animationPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        val fillPaint = Paint()
        val strokeHighlightedPaint = Paint()
        val fillHighlightedPaint = Paint()
        val strokePaint = Paint()
        /**
         * One spring per coordinate in points, created once in updatePolygon and reused
         * afterwards.
         */
        var animators: List<SpringAnimation> = listOf()

        /**
         * Hash is derived from the decoded text with extension plus the format name.
         */
        override fun hashCode(): Int {
            return (barcodeItem.textWithExtension + "_" + barcodeItem.format.name).hashCode()
        }

        override fun toString(): String {
            return barcodeItem.textWithExtension + "_" + barcodeItem.format.name
        }
    }

    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillHighlighted: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeHighlightedColor: Int,
        val fillColor: Int,
        val fillHighlightedColor: Int,
        val shouldDrawShadows: Boolean
    )

    data class BarcodeTextViewStyle(
        val textColor: Int,
        val textHighlightedColor: Int,
        val textContainerColor: Int,
        val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat,
        val shouldDrawShadows: Boolean
    )

    /**
     * Retention map from barcode to expiry time in milliseconds. The comparator orders and matches
     * keys by globalIndex alone, so two items with the same globalIndex count as one key.
     */
    private var mapBarcodeValues: MutableMap<BarcodeItem, Long> =
        TreeMap<BarcodeItem, Long>(Comparator { first, second -> first.globalIndex.compareTo(second.globalIndex) })
    private var defaultPolygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillHighlighted = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.WHITE,
        strokeHighlightedColor = Color.BLACK,
        fillColor = Color.WHITE,
        fillHighlightedColor = Color.BLACK,
        shouldDrawShadows = true
    )
    private var defaultTextViewStyle = BarcodeTextViewStyle(
        textColor = Color.WHITE,
        textHighlightedColor = Color.BLACK,
        textContainerColor = Color.BLACK,
        textContainerHighlightedColor = Color.WHITE,
        textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
        shouldDrawShadows = true
    )

    /**
     * Skips empty results and frames with zero width or height. Retention bookkeeping runs on the
     * calling thread, and a snapshot of the retained keys is taken before posting, so the UI-side
     * update works on a fixed list even if later frames change the map.
     */
    val barcodesResultHandler = BarcodeScannerFrameHandler.ResultHandler { frameResult ->
        if (frameResult is FrameResult.FramePayload && processingEnabled) {
            frameResult.run {
                val newFrameWidth = frame.width
                val newFrameHeight = frame.height
                val newOrientation = frame.frameOrientation
                val newFinderRect = frame.finderRect ?: Rect()
                val newCameraModule = frame.cameraModule
                val newAnalyzerFrameMirrored = frame.analyzerFrameMirrored
                if (newFrameWidth != 0 && newFrameHeight != 0) {
                    val newBarcodes = (value as BarcodeScannerResult?)?.barcodes ?: listOf()

                    processNewFrame(newBarcodes)

                    val barcodesWithExpirationTime =
                        mapBarcodeValues.keys.toList()

                    // Frame geometry is copied into the fields and the polygons rebuilt inside
                    // post, so every view field is written on the thread that draws the view.
                    post {
                        frameWidth = newFrameWidth
                        frameHeight = newFrameHeight
                        orientation = newOrientation
                        finderRect = newFinderRect
                        cameraModule = newCameraModule
                        analyzerFrameMirrored = newAnalyzerFrameMirrored
                        updatePolygons(newOrientation, barcodesWithExpirationTime)
                    }
                }
            }
        }
        false
    }

    private var polygonHelper = PolygonViewHelper()

    var polygonValueClickListener: PolygonValueClickListener? = null
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null
    /**
     * The default delegate returns the string unchanged.
     */
    var stringValueDelegate: BarcodeStringDelegate = BarcodeStringDelegate { stringValue, _ ->
        stringValue
    }
    /**
     * The default delegate returns the default styles unchanged. A null return from a custom
     * delegate keeps the element's current style.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate =
        object : BarcodeAppearanceDelegate {
            override fun getTextViewStyle(
                defaultStyle: BarcodeTextViewStyle,
                barcodeItem: BarcodeItem
            ): BarcodeTextViewStyle {
                return defaultStyle
            }

            override fun getPolygonStyle(
                defaultStyle: BarcodePolygonStyle,
                barcodeItem: BarcodeItem
            ): BarcodePolygonStyle {
                return defaultStyle
            }
        }

    /**
     * The default label is a Button that ellipsizes at its maximum width and shows a forward arrow
     * drawable, tinted with the default text style colors.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View {
            return Button(context).apply {
                maxWidth =
                    resources.getDimension(R.dimen.barcode_polygon_text_max_width)
                        .toInt()
                ellipsize = TextUtils.TruncateAt.END
                backgroundTintList = ColorStateList.valueOf(defaultTextViewStyle.textContainerColor)
                val drawable = DrawableLoader.getDrawable(
                    context,
                    R.drawable.gallero_arrow_forward_widget
                )
                drawable?.setTint(defaultTextViewStyle.textColor)
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                setTextColor(defaultTextViewStyle.textColor)
            }
        }
    }

    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        override fun bindView(
            view: View,
            barcodeItem: BarcodeItem,
            style: BarcodeTextViewStyle,
            shouldHighlight: Boolean
        ) {
        }

        // Styles only Button views. NONE hides the label, CODE shows one line with the text, and
        // CODE_AND_TYPE shows two lines (format name, then text). Text, arrow and container tints
        // switch to the highlighted colors when the element is highlighted.
        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.view?.also { view ->
                barcodeElement.textStyle?.also { style ->
                    if (view is Button) {
                        view.elevation = if (barcodeElement.textStyle?.shouldDrawShadows == true)
                            10f else
                            0f


                        view.visibility = when (style.textFormat) {
                            BarcodeOverlayTextFormat.NONE -> View.GONE
                            else -> View.VISIBLE
                        }

                        view.maxLines = when (style.textFormat) {
                            BarcodeOverlayTextFormat.CODE -> 1
                            else -> 2
                        }

                        view.text = when (style.textFormat) {
                            BarcodeOverlayTextFormat.NONE -> ""
                            BarcodeOverlayTextFormat.CODE -> stringValueDelegate.overrideString(
                                barcodeElement.barcodeItem.textWithExtension,
                                barcodeElement.barcodeItem
                            )
                            BarcodeOverlayTextFormat.CODE_AND_TYPE -> stringValueDelegate.overrideString(
                                barcodeElement.barcodeItem.formattedBarcodeName(),
                                barcodeElement.barcodeItem
                            )
                        }

                        val color = if (barcodeElement.shouldHighlight) {
                            style.textHighlightedColor
                        } else {
                            style.textColor
                        }

                        // Tints every compound drawable, including the arrow from the default
                        // factory, to match the text color.
                        view.compoundDrawables.forEach { it?.setTint(color) }
                        view.setTextColor(color)

                        val containerColor =
                            if (barcodeElement.shouldHighlight) {
                                style.textContainerHighlightedColor
                            } else {
                                style.textContainerColor
                            }

                        view.backgroundTintList = ColorStateList.valueOf(containerColor)
                    }
                }
            }

        }
    }

    /**
     * Builds the CODE_AND_TYPE label: for format QR_CODE and text "ABC" it returns "QR CODE\nABC".
     */
    private fun BarcodeItem.formattedBarcodeName(): String {

        val barcodewithExtension = textWithExtension
        val formatName = format.name.replace("_", " ")

        return "$formatName\n$barcodewithExtension"
    }

    /**
     * The default handler leaves the centered position from updatePath unchanged.
     */
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? =
        object : BarcodeItemViewPositionHandler {
            override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {

            }
        }

    /**
     * Geometry of the latest frame, written only inside the posted block of the result handler and
     * read when mapping polygons.
     */
    private var finderRect = Rect()
    private var frameWidth = 0
    private var frameHeight = 0
    private var orientation = 0
    private var cameraModule: CameraModule = CameraModule.BACK
    private var analyzerFrameMirrored: Boolean = false

    private var frameAnimator: ValueAnimator? = null

    init {
        initView(context, attributeSet)
    }

    /**
     * Uses a one-second, endlessly repeating animator as a per-frame tick. Each update while
     * visible rebuilds every path from the spring-driven points and redraws, so springs only need
     * to write numbers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        frameAnimator = ValueAnimator.ofInt(display.refreshRate.toInt()).apply {
            duration = 1_000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE

            addUpdateListener {
                if (visibility == VISIBLE) {
                    barcodeElements.forEach { updatePath(it) }
                    invalidate()
                }
            }
            start()
        }
    }

    /**
     * Stops the tick and cancels pending view jobs, so no work runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        frameAnimator?.cancel()
        cancelJob?.cancel()
        appearanceJob?.cancel()
    }

    /**
     * Fill is drawn before stroke so the outline stays on top. Polygons are drawn only when the
     * style enables them and the element has had its first target set.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barcodeElements.forEach { barcodeElement ->
            val p: Path = barcodeElement.path

            if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                if (barcodeElement.shouldHighlight) {
                    if (barcodeElement.polygonStyle.useFillHighlighted)
                        canvas.drawPath(p, barcodeElement.fillHighlightedPaint)
                    canvas.drawPath(p, barcodeElement.strokeHighlightedPaint)
                } else {
                    if (barcodeElement.polygonStyle.useFill)
                        canvas.drawPath(p, barcodeElement.fillPaint)
                    canvas.drawPath(p, barcodeElement.strokePaint)
                }
            }
        }
    }

    /**
     * Gives the polygon helper the view's bounds, which it uses when converting polygons into
     * points.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * A down event is matched against each path's bounding box, not its exact shape. The first
     * element in list order wins, the event is consumed, and the listener is notified. A miss
     * returns false, so later events of that gesture are not delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            barcodeElements.firstOrNull { barcodeElement ->
                val rectF = RectF()
                barcodeElement.path.computeBounds(rectF, true)
                rectF.contains(x, y)
            }?.also { barcodeElement ->
                polygonValueClickListener?.onClick(barcodeElement.barcodeItem)
                // The label is removed and rebound from its own pool slot, which re-reads styles
                // and highlight state so a change made by the click listener shows right away.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    removeView(barcodeElement.view)
                    updatePolygon(barcodeElement, viewsPool.indexOf(barcodeElement.view))
                }

                return true
            }
            return false
        }

        return super.onTouchEvent(event)
    }

    /**
     * Refreshes one element: it applies styles from the appearance delegate, queries the highlight
     * delegate, attaches a label taken from the pool or newly made, binds it, configures paints,
     * and moves the springs to the element's current polygon.
     */
    internal suspend fun updatePolygon(barcodeElement: BarcodeElement, viewIndex: Int) {
        barcodeElement.textStyle = barcodeAppearanceDelegate.getTextViewStyle(
            defaultTextViewStyle,
            barcodeElement.barcodeItem
        )
            ?: barcodeElement.textStyle
        barcodeElement.polygonStyle = barcodeAppearanceDelegate.getPolygonStyle(
            defaultPolygonStyle,
            barcodeElement.barcodeItem
        )
            ?: barcodeElement.polygonStyle
        barcodeElement.shouldHighlight = barcodeHighlightDelegate?.run {
            shouldHighlight(barcodeElement.barcodeItem)
        } ?: false
        // An index past the end of the pool, or -1 from a failed indexOf, creates a new view and
        // appends it to the pool. A null factory leaves the element without a new view.
        val view = viewsPool.getOrNull(viewIndex)
            ?: createClickableView()?.also {
                viewsPool.add(it)
            }

        view?.also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            barcodeElement.view = it
        }
        barcodeItemViewBinder?.also {
            if (barcodeElement.view != null)
                it.bindViewLocal(
                    barcodeElement
                )
        }

        // Paints are configured only when polygons are drawn, because onDraw never uses them
        // otherwise.
        if (barcodeElement.polygonStyle.drawPolygon) {
            //Stroke paint
            strokePaint(barcodeElement.strokePaint, barcodeElement.polygonStyle)
            // Stroke highlighted paint
            strokeHighLightedPaint(
                barcodeElement.strokeHighlightedPaint,
                barcodeElement.polygonStyle
            )
            // Fill paint
            fillPaint(barcodeElement.fillPaint, barcodeElement.polygonStyle)
            // Fill highlighted
            highlightedFillPaint(barcodeElement.fillHighlightedPaint, barcodeElement.polygonStyle)

            // Shadows are set on stroke paints only, and updateShadows drops them whenever the
            // matching fill is in use.
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokePaint,
                barcodeElement.polygonStyle.useFill
            )
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokeHighlightedPaint,
                barcodeElement.polygonStyle.useFillHighlighted
            )

        }
        // Creates one spring per coordinate the first time only, each writing into points through
        // PointCoordinateProperty with its final position taken from animationPoints.
        if (barcodeElement.animators.isEmpty()) {
            barcodeElement.animators = barcodeElement.animationPoints.mapIndexed { index, fl ->
                SpringAnimation(barcodeElement, PointCoordinateProperty(index), fl)
            }
        }

        animateToPolygon(barcodeElement)
    }

    /**
     * Rebuilds the element list for the retained barcodes. An item whose globalIndex matches an
     * existing element reuses that element, keeping its springs and view, and gets a fresh polygon
     * and item. Any other item starts a new element with the default styles.
     */
    private fun updatePolygons(
        frameOrientation: Int, newBarcodes: List<BarcodeItem>
    ) {

        val newElements =
            newBarcodes.map { barcodeItem ->
                (barcodeElements.firstOrNull { compareBarcodeItems(it.barcodeItem, barcodeItem) }
                    ?: BarcodeElement(
                        barcodeItem,
                        defaultPolygonStyle,
                        defaultTextViewStyle
                    )).also {
                    it.polygon = barcodeItem.mapBarcodePolygonToPointsArray(
                        frameHeight, frameWidth, frameOrientation, RectF(finderRect), cameraModule,
                        analyzerFrameMirrored
                    )
                    it.barcodeItem = barcodeItem
                }
            }

        // contains compares by identity here, because BarcodeElement does not override equals. An
        // old element counts as kept only if the same instance was reused above.
        val elementsToRemove: List<BarcodeElement> =
            barcodeElements.filter { !newElements.contains(it) }

        cancelJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            elementsToRemove.forEach { removeView(it.view) }
        }

        LoggerProvider.getLogger().d(TAG, "removeAllViews")
        // Detaches every child without requesting layout. The appearance job below adds back one
        // label per element in list order.
        removeViewsInLayout(0, childCount)

        appearanceJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            newElements.forEachIndexed { index, barcodeElement ->
                updatePolygon(barcodeElement, index)
            }
        }

        // Set at once, before the launched jobs run, so draw, touch and the tick already see the
        // new list.
        barcodeElements = newElements
    }

    /**
     * A 35 px black shadow is applied only to an unfilled outline, when the style asks for shadows
     * and the device runs API 26 or higher. In every other case the shadow is cleared, so a reused
     * paint never keeps an old one.
     */
    private fun updateShadows(drawShadows: Boolean, targetPaint: Paint, fillPolygon: Boolean) {
        val apiSupportShadows = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        if (!fillPolygon && drawShadows && apiSupportShadows) {
            targetPaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            targetPaint.clearShadowLayer()
        }
    }

    /**
     * Configures the outline paint used for highlighted elements: stroke width, square caps and
     * rounded corners from the style.
     */
    private fun strokeHighLightedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.apply {
            paint.color = polygonStyle.strokeHighlightedColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = polygonStyle.strokeWidth
            paint.isAntiAlias = true
            paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            paint.strokeCap = Paint.Cap.SQUARE
        }
    }

    /**
     * Fill alpha is scaled by defaultFillPaintAlpha, so a highlighted fill of opaque black becomes
     * black at alpha 51 while keeping its RGB.
     */
    private fun highlightedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.apply {
            val highlightedFillColor = polygonStyle.fillHighlightedColor
            color =
                Color.argb(
                    (Color.alpha(highlightedFillColor) * defaultFillPaintAlpha).toInt(),
                    Color.red(highlightedFillColor),
                    Color.green(highlightedFillColor),
                    Color.blue(highlightedFillColor)
                )
            pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            style = Paint.Style.FILL
        }

    }

    /**
     * Configures the outline paint used for unhighlighted elements, in the same way as the
     * highlighted stroke but with strokeColor.
     */
    private fun strokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.apply {
            color = polygonStyle.strokeColor
            style = Paint.Style.STROKE
            strokeWidth = polygonStyle.strokeWidth
            isAntiAlias = true
            pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            strokeCap = Paint.Cap.SQUARE
        }
    }

    /**
     * Same scaling as the highlighted fill: opaque white becomes white at alpha 51.
     */
    private fun fillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.apply {
            val fillColor = polygonStyle.fillColor
            color =
                Color.argb(
                    (Color.alpha(fillColor) * defaultFillPaintAlpha).toInt(),
                    Color.red(fillColor),
                    Color.green(fillColor),
                    Color.blue(fillColor)
                )
            pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            style = Paint.Style.FILL
        }
    }

    /**
     * Each new label notifies the click listener for whichever element holds this view at the time
     * of the click. Because pooled views change owners, the lookup runs on every click instead of
     * being captured when the view is created.
     */
    private fun createClickableView(): View? {
        return barcodeItemViewFactory?.run {
            createView().also { view ->
                view.setOnClickListener {
                    barcodeElements.firstOrNull { it.view == view }?.also {
                        polygonValueClickListener?.onClick(it.barcodeItem)
                    }
                }
            }
        }
    }

    /**
     * Maps frame-space corners to normalized 0..1 coordinates. The frame rect is rotated about the
     * origin and only the size of the resulting bounds is used, so for 90 degrees a 1920x1080
     * frame becomes 1080 wide and 1920 tall. With a finder top and left of 0, the corner (540,
     * 960) maps to (0.5, 0.5).
     */
    private fun BarcodeItem.mapBarcodePolygonToPointsArray(
        frameHeight: Int,
        frameWidth: Int,
        orientation: Int,
        finderRect: RectF,
        cameraModule: CameraModule,
        isAnalyzerFrameMirrored: Boolean
    ): List<PointF> {

        return extendedQuad.map {
            val points = it
            val r = RectF(0.0f, 0.0f, frameWidth.toFloat(), frameHeight.toFloat())
            val rF = RectF()
            val matrix = Matrix()
            matrix.setRotate(orientation.toFloat(), 0f, 0f)
            matrix.mapRect(rF, r)

            val top = finderRect.top
            val left = finderRect.left
            val startPointX = (points.x + left) / rF.width()
            val startPointY = (points.y + top) / rF.height()
            val pointF = PointF(startPointX, startPointY)
            // A front camera whose analyzer frame is not already mirrored is flipped about x =
            // 0.5, so x 0.2 becomes 0.8 and y is unchanged.
            if (cameraModule == CameraModule.FRONT && !isAnalyzerFrameMirrored) {
                // Mirror horizontally around the center of the normalized frame
                val mirroredPoint = FloatArray(2)
                Matrix().apply {
                    setScale(-1f, 1f, 0.5f, 0.5f)
                }.mapPoints(mirroredPoint, floatArrayOf(pointF.x, pointF.y))
                PointF(mirroredPoint[0], mirroredPoint[1])
            } else {
                PointF(startPointX, startPointY)
            }
        }
    }

    /**
     * Barcodes count as the same only by globalIndex, both for reusing elements and for the
     * retention map.
     */
    internal fun compareBarcodeItems(currentItem: BarcodeItem, newItem: BarcodeItem): Boolean {
        return currentItem.globalIndex == newItem.globalIndex
    }

    /**
     * Rebuilds the closed path from the x,y pairs in points, which are drawn as given in view
     * coordinates. The label is then centered on the path bounds: bounds centered at (300, 500)
     * and a 200x80 label give x 200, y 460. The position handler runs last and may override this.
     */
    private fun updatePath(barcodeElement: BarcodeElement) {
        val polygonPath = barcodeElement.path
        val polygonPoints = barcodeElement.points
        polygonPath.rewind()
        polygonPath.moveTo(polygonPoints[0], polygonPoints[1])
        val newPoints = mutableListOf(PointF(polygonPoints[0], polygonPoints[1]))
        var i = 2
        while (i < polygonPoints.size) {
            newPoints.add(PointF(polygonPoints[i], polygonPoints[i + 1]))
            polygonPath.lineTo(polygonPoints[i], polygonPoints[i + 1])
            i += 2
        }
        polygonPath.close()

        val bounds = RectF()
        polygonPath.computeBounds(bounds, true)
        barcodeElement.view?.also { view ->
            view.post {
                view.x = bounds.centerX() - (view.measuredWidth / 2)
                view.y = bounds.centerY() - (view.measuredHeight / 2)
                barcodeItemPositionHandler?.adjustPosition(view, newPoints, bounds)
            }
        }
    }

    /**
     * On an element's first target the drawn points are set straight to the target, so a new
     * polygon appears in place instead of springing in from the initial unit square. Later targets
     * are reached by animating each spring.
     */
    private  fun animateToPolygon(barcodeElement: BarcodeElement) {
        if (barcodeElement.shouldDrawPolygon == false) {
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
        barcodeElement.animators.forEachIndexed { index, spring ->
            spring.animateToFinalPosition(barcodeElement.animationPoints[index])
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // A FrameLayout skips onDraw by default, and the polygons are drawn there.
        setWillNotDraw(false)
        attrs?.apply {
            loadAttributes(context, attrs)
        }
    }

    /**
     * Reads colors and sizes from XML into the default styles. A transparent fill or highlighted
     * fill color turns that fill off. The text style does not read format or shadow from
     * attributes and always uses CODE_AND_TYPE with shadows on.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        try {
            val fillColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_polygonFillColor,
                Color.WHITE
            )
            val useFillColor = fillColor != Color.TRANSPARENT
            // Stroke
            val strokeColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeColor,
                Color.WHITE
            )
            val cornerRadius = typedArray.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                resources.getDimension(PolygonDimens.polygonCornerRadius)
            )

            val highlightedFillColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
                Color.BLACK
            )

            val useFillHighlightedColor = highlightedFillColor != Color.TRANSPARENT

            val highlightedStrokeColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                Color.BLACK
            )

            val strokeWidth = typedArray.getDimension(
                R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                resources.getDimension(PolygonDimens.polygonStrokeWidth)
            )

            val textColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_textColor, Color.WHITE
            )

            val textHighLightedColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_textHighlightedColor, Color.BLACK
            )

            val textContainerColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_textContainerColor, Color.BLACK
            )
            val textContainerHighlightedColor = typedArray.getColor(
                R.styleable.BarcodePolygonsView_textContainerHighlightedColor,
                Color.WHITE
            )

            val shouldDrawShadows: Boolean = typedArray.getBoolean(
                R.styleable.BarcodePolygonsView_drawShadow,
                false
            )

            defaultPolygonStyle = BarcodePolygonStyle(
                drawPolygon = true,
                useFill = useFillColor,
                useFillHighlighted = useFillHighlightedColor,
                cornerRadius = cornerRadius,
                strokeWidth = strokeWidth,
                strokeColor = strokeColor,
                strokeHighlightedColor = highlightedStrokeColor,
                fillColor = fillColor,
                fillHighlightedColor = highlightedFillColor,
                shouldDrawShadows = shouldDrawShadows
            )

            defaultTextViewStyle = BarcodeTextViewStyle(
                textColor = textColor,
                textHighlightedColor = textHighLightedColor,
                textContainerColor = textContainerColor,
                textContainerHighlightedColor = textContainerHighlightedColor,
                textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
                shouldDrawShadows = true
            )

        } finally {
            // Recycled in finally, so the typed array is released even when reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    /**
     * Clears all elements, the retention map and every child view, so the next frame starts from
     * an empty overlay.
     */
    fun resetPolygonState() {
        barcodeElements = listOf()
        mapBarcodeValues = LinkedHashMap()
        removeAllViews()
    }

    /**
     * Example: a barcode seen at 1000 ms gets an expiry of 1700. A frame at 1800 without it drops
     * it, while any frame with it pushes the expiry forward again.
     */
    private fun processNewFrame(newBarcodes: List<BarcodeItem>) {
        val currentTime = System.currentTimeMillis()

        // Matching entries are removed before being stored again because a TreeMap put with an
        // equal key replaces only the value and keeps the old key. Removing first makes the stored
        // key the newest item, with its latest corners.
        mapBarcodeValues.entries.removeAll { entry ->
            newBarcodes.any { compareBarcodeItems(entry.key, it) }
        }

        newBarcodes.forEach { mapBarcodeValues[it] = currentTime + RETAIN_BARCODE_TIMEOUT_MS }

        // Entries whose expiry has already passed are dropped. A barcode in the current frame
        // always survives, because its expiry lies 700 ms ahead.
        mapBarcodeValues.entries.removeAll { entry -> entry.value < currentTime }
    }

    interface BarcodeAppearanceDelegate {
        fun getTextViewStyle(
            defaultStyle: BarcodeTextViewStyle,
            barcodeItem: BarcodeItem
        ): BarcodeTextViewStyle?

        fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem
        ): BarcodePolygonStyle?
    }

    interface BarcodeItemViewFactory {
        fun createView(): View
    }

    interface BarcodeItemViewBinder {
        fun bindView(
            view: View,
            barcodeItem: BarcodeItem,
            style: BarcodePolygonsView.BarcodeTextViewStyle,
            shouldHighlight: Boolean
        )

        /**
         * By default the binder forwards to bindView only when the element has a view, passing its
         * item, text style and highlight state.
         */
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.view?.also { view ->
                bindView(
                    view,
                    barcodeElement.barcodeItem,
                    barcodeElement.textStyle,
                    barcodeElement.shouldHighlight
                )
            }
        }
    }

    interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * Animates one coordinate of an element's points, with index 0 being the x of the first
     * corner, 1 its y, and so on.
     */
    class PointCoordinateProperty(val index: Int) :
        FloatPropertyCompat<BarcodeElement>(
            "coordinate$index"
        ) {
        override fun getValue(barcodeElement: BarcodeElement): Float {
            return barcodeElement.points[index]
        }

        override fun setValue(barcodeElement: BarcodeElement, value: Float) {
            barcodeElement.points[index] = value
        }
    }

}
