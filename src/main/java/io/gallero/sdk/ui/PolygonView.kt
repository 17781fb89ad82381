package io.gallero.sdk.ui

import io.gallero.sdk.ui.R
import io.gallero.sdk.ui.R.dimen as Dimen
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import camera.CameraModule
import autosnap.AutoSnappingStateListener
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * Implements a quadrilateral View to display the polygons.
 * Also manages interactions with internal camera API and point/polygon animations.
 */
class PolygonView : View, BasePolygonView, AutoSnappingStateListener {

    var cameraFacing: CameraModule = CameraModule.BACK
    /**
     * Flips x around 0.5 and leaves y unchanged, so x becomes 1 - x. For example, (0.2, 0.3) maps
     * to (0.8, 0.3).
     */
    private val mirrorMatrix = Matrix().apply { setScale(-1f, 1f, 0.5f, 0.5f) }
    /**
     * Reused buffers for the mirror mapping, so only the resulting PointF is allocated per point.
     */
    private val mappedPoint = FloatArray(2)
    private val pointBuffer = FloatArray(2)

    /**
     * This animator's value is never read. It only ticks once per frame while the view is
     * attached, rebuilding the paths from fromPoints and invalidating. The springs and progress
     * animators change fromPoints and autoSnappingProgress without calling invalidate, so these
     * ticks are what make their changes visible.
     */
    private val pulseAnimator: ValueAnimator = ValueAnimator.ofInt(PULSE_MAX).apply {
        duration = PULSE_DURATION_MS
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            if (visibility == VISIBLE) {
                buildProgressPath(fromPoints, autoSnappingProgress)
                invalidate()
            }
        }
    }

    /**
     * Last phase of the progress outline: 900 to 1000 over 3000 ms, decelerating. When it ends,
     * the whole auto snapping state is reset to zero.
     */
    private var autoSnappingFinalizeAnimator: ValueAnimator =
        ValueAnimator.ofInt(PROGRESS_START, PROGRESS_END).apply {
            interpolator = DecelerateInterpolator()
            duration = FINALIZE_DURATION_MS
            addUpdateListener {
                if (visibility == VISIBLE && autoSnapProgressEnabled) {
                    autoSnappingProgress = it.animatedValue as Int
                    buildProgressPath(fromPoints, autoSnappingProgress)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The reset is posted rather than run inside this end callback, since it
                    // cancels this same animator.
                    post {
                        autoSnappingActive = false
                        // Cancel the state animator before the finalize animator. Cancelling fires
                        // the state animator's end listener, which can start the finalize
                        // animator, and the second cancel stops it again.
                        autoSnappingStateAnimator.cancel()
                        autoSnappingFinalizeAnimator.cancel()
                        autoSnappingProgress = 0
                        invalidate()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
        }

    /**
     * With a single value, ofInt treats it as the end value, so this counts progress up to 900
     * over the duration set in onAutoSnappingIn. The finalize animator then covers 900 to 1000.
     */
    private var autoSnappingStateAnimator: ValueAnimator =
        ValueAnimator.ofInt(PROGRESS_START).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                if (visibility == VISIBLE && autoSnapProgressEnabled) {
                    autoSnappingProgress = it.animatedValue as Int
                    buildProgressPath(fromPoints, autoSnappingProgress)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                // Chains into the finalize phase. Setting autoSnappingActive makes the result
                // handler drop frames, so the polygon holds still while the last tenth fills.
                override fun onAnimationEnd(animator: Animator) {
                    if (!autoSnappingFinalizeAnimator.isRunning && autoSnapProgressEnabled) {
                        autoSnappingActive = true
                        autoSnappingFinalizeAnimator.start()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
        }

    var autoSnapProgressEnabled: Boolean = true
        set(value) {
            if (!value) {
                // Both cancels run before the field changes, so the state animator's end listener
                // still sees true and may start the finalize animator. Cancelling finalize second
                // undoes that.
                autoSnappingStateAnimator.cancel()
                autoSnappingFinalizeAnimator.cancel()
            }
            field = value
        }
    private var autoSnappingProgress = 0
    private var autoSnappingActive = false
    private var shadowsEnabled = false

    private var hasPolygon = false
    private var fillEnabled = false
    private var fillEnabledOK = false
    private var imageOrientation = 0
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var frameMirrored = false

    private var currentFillEnabled = false
    lateinit var currentFillPaint: Paint
    lateinit var currentStrokePaint: Paint

    var documentScannerResultHandler = DocumentScannerFrameHandler.ResultHandler { result ->
        if (result is FrameResult.FramePayload && !autoSnappingActive) {
            result.frame.run {
                imageWidth = width
                imageHeight = height
                imageOrientation = frameOrientation
                // A frame without finderRect yields an empty Rect, never null.
                previewRect = finderRect ?: Rect()
            }
            val facing = result.frame.cameraModule
            val mirrored = result.frame.analyzerFrameMirrored

            // The payload value must be a DetectedFrame. Any other type throws ClassCastException
            // here.
            val frame = result.value as DocumentScannerFrameHandler.DetectedFrame

            post {
                cameraFacing = facing
                frameMirrored = mirrored
                updatePolygon(frame.detectionStatus, frame.frameOrientation, frame.polygon)
            }
        }
        false
    }

    /**
     * Four corners as interleaved x,y pairs, starting as the unit square. fromPoints is what gets
     * drawn and is moved by the springs, and toPoints holds their targets.
     */
    private var fromPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    private var toPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    var animators: List<SpringAnimation> = mutableListOf<SpringAnimation>().apply {
        fromPoints.forEachIndexed { i, fl ->
            add(SpringAnimation(this@PolygonView, CoordinateProperty(i), toPoints[i]).apply {
                spring.run {
                    setStiffness(300f)
                    setDampingRatio(0.9f)
                }
            })
        }
    }

    // These Paints are used to modify the rendering of polygons and they are used in onDraw
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val strokePaintOK = Paint()
    private val fillPaintOK = Paint()
    private val progressPaint = Paint()
    /**
     * Kept separately because the progress paint's effect is replaced on every progress update and
     * must be rebuilt around this corner effect.
     */
    private var cornerPathEffect = CornerPathEffect(0f)

    // Path object that represents current polygon.
    private var polygonPath: Path = Path()

    // This path represents progress animation around a current polygon.
    private var progressPath: Path = Path()

    // Use this helper to arrange polygon points inside this view.
    private var viewHelper = PolygonViewHelper()

    // Current detection status to decide which and what color to use for rendering
    var detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED


    var previewRect = Rect()

    /**
     * current polygon points which promise to be animated.
     */
    protected var polygon = listOf<PointF>()

    /**
     * Constructor.
     * @param context
     */
    constructor(context: Context) : super(context) {
        initPaints(context, null)
    }

    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints(context, attrs)
    }

    /**
     * Layout hook.
     * Passes the new bounds of this View to the polygon helper.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHelper.setLayout(0, 0, w, h)
    }

    // View lifecycle callbacks

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The pulse ticks only while attached, and it drives every redraw of the animations.
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator.cancel()
    }

    // Drawing callback
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // hasPolygon becomes true only through updatePolygon, which assigns currentFillPaint and
        // currentStrokePaint first. The lateinit paints are therefore set whenever they are read
        // here.
        if (hasPolygon) {
            if (currentFillEnabled) {
                canvas.drawPath(polygonPath, currentFillPaint)
            }
            canvas.drawPath(polygonPath, currentStrokePaint)
            canvas.drawPath(progressPath, progressPaint)
        }
    }

    // Public API

    /**
     * Sets color of the auto snapping progress stroke.
     * @param autoSnappingProgressStrokeColor
     */
    fun setAutoSnappingProgressStrokeColor(@ColorInt autoSnappingProgressStrokeColor: Int) {
        progressPaint.color = autoSnappingProgressStrokeColor
        postInvalidate()
    }

    /**
     * Sets the stroke width of the auto snapping progress.
     * @param autoSnappingProgressStrokeWidth
     */
    fun setAutoSnappingProgressStrokeWidth(autoSnappingProgressStrokeWidth: Int) {
        progressPaint.strokeWidth = autoSnappingProgressStrokeWidth.toFloat()
        postInvalidate()
    }

    /**
     * Sets corner radius for polygon edges.
     * @param cornerRadius
     */
    fun setCornerRadius(cornerRadius: Int) {
        cornerPathEffect =
            CornerPathEffect(cornerRadius.toFloat()).apply {
                fillPaintOK.pathEffect = this
                strokePaintOK.pathEffect = this
                fillPaint.pathEffect = this
                strokePaint.pathEffect = this
                progressPaint.pathEffect = this
            }
        postInvalidate()
    }

    /**
     * Enables or disables shadows for edges. Note if fill color enabled this method disable shadows.
     * This option supported on Android API >= 26.
     * @param drawShadows
     */
    fun setDrawShadows(drawShadows: Boolean) {
        shadowsEnabled = drawShadows
        updateShadows(drawShadows)
        postInvalidate()
    }

    /**
     * Sets RGBA color of the polygon fill. The alpha of the given color is reduced to 20 percent.
     * @param fillColor
     */
    fun setFillColor(@ColorInt fillColor: Int) {
        // Zero, fully transparent, turns the fill off. The alpha is scaled by 0.2 and truncated,
        // so 255 becomes 51 and 128 becomes 25.
        fillEnabled = fillColor != 0
        fillPaint.color = Color.argb(
            (0.2 * Color.alpha(fillColor)).toInt(),
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor)
        )
        // Shadows are only drawn without fill, so a fill change can switch them on or off.
        updateShadows(shadowsEnabled)
        postInvalidate()
    }

    /**
     * Sets RGBA color of the polygon fill in OK state. The alpha of the given color is reduced to 20 percent.
     * @param fillColorOK
     */
    fun setFillColorOK(@ColorInt fillColorOK: Int) {
        fillEnabledOK = fillColorOK != 0
        fillPaintOK.color = Color.argb(
            (0.2 * Color.alpha(fillColorOK)).toInt(),
            Color.red(fillColorOK),
            Color.green(fillColorOK),
            Color.blue(fillColorOK)
        )
        updateShadows(shadowsEnabled)
        postInvalidate()
    }

    /**
     * Sets RGBA color of the polygon contour. The default is white.
     * @param strokeColor
     */
    fun setStrokeColor(@ColorInt strokeColor: Int) {
        strokePaint.color = strokeColor
        postInvalidate()
    }

    /**
     * Sets RGBA color of the polygon contour in OK state. The default is white.
     * @param strokeColorOK
     */
    fun setStrokeColorOK(@ColorInt strokeColorOK: Int) {
        strokePaintOK.color = strokeColorOK
        postInvalidate()
    }

    /**
     * Sets polygon stroke line width.
     * @param strokeWidth
     */
    fun setStrokeWidth(strokeWidth: Int) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaintOK.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }


    // Private API

    /**
     * Initializes all paints with their defaults and reads custom attributes if any were passed.
     * @param context - Current Application Context
     * @param attrs - The attribute set to be used
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        val pathEffect = CornerPathEffect(resources.getDimension(Dimen.defaultCornerRadius))
        cornerPathEffect = CornerPathEffect(resources.getDimension(Dimen.defaultCornerRadius))

        strokePaint.color = Color.WHITE // This is the default
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = resources.getDimension(Dimen.defaultStrokeWidth)
        strokePaint.isAntiAlias = true
        strokePaint.pathEffect = pathEffect
        strokePaint.strokeCap = Paint.Cap.SQUARE

        fillPaint.color = Color.GREEN // This is the default
        fillPaint.style = Paint.Style.FILL
        fillPaint.pathEffect = pathEffect

        strokePaintOK.color = Color.WHITE // This is the default
        strokePaintOK.style = Paint.Style.STROKE
        strokePaintOK.strokeWidth = resources.getDimension(Dimen.defaultStrokeWidth)
        strokePaintOK.isAntiAlias = true
        strokePaintOK.strokeCap = Paint.Cap.SQUARE
        strokePaintOK.pathEffect = pathEffect

        fillPaintOK.color = Color.GREEN // This is the default
        fillPaintOK.style = Paint.Style.FILL
        fillPaintOK.pathEffect = pathEffect

        progressPaint.color = Color.WHITE
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = resources.getDimension(Dimen.defaultProgressStrokeWidth)
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.SQUARE

        polygon = listOf()

        if (attrs != null) {
            readStyleAttributes(context, attrs)
        }
    }

    /**
     * Read R.styleable.PolygonView Custom attributes that were passed in the XML layout.
     * @param context - Current Application Context
     * @param attrs - The attribute set to be used
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PolygonView)
        try {
            // Colors from XML are used as given. Only setFillColor and setFillColorOK scale the
            // alpha.
            val fillColor = attributes.getColor(R.styleable.PolygonView_fillColor, Color.TRANSPARENT)
            fillEnabled = fillColor != Color.TRANSPARENT
            fillPaint.color = fillColor

            // The default stroke color is white
            val strokeColor = attributes.getColor(R.styleable.PolygonView_strokeColor, Color.WHITE)
            strokePaint.color = strokeColor

            // The OK fill and stroke colors fall back to the regular ones, so an unset OK
            // attribute inherits them.
            val fillColorOK = attributes.getColor(R.styleable.PolygonView_fillColorOK, fillColor)
            fillEnabledOK = fillColorOK != Color.TRANSPARENT
            fillPaintOK.color = fillColorOK

            val strokeColorOK = attributes.getColor(R.styleable.PolygonView_strokeColorOK, strokeColor)
            strokePaintOK.color = strokeColorOK

            cornerPathEffect = CornerPathEffect(
                attributes.getDimension(
                    R.styleable.PolygonView_cornerRadius,
                    resources.getDimension(Dimen.defaultCornerRadius)
                )
            ).apply {
                strokePaintOK.pathEffect = this
                fillPaintOK.pathEffect = this
                fillPaint.pathEffect = this
                strokePaint.pathEffect = this
                progressPaint.pathEffect = this
            }

            val strokeWidth = attributes.getDimension(
                R.styleable.PolygonView_strokeWidth,
                resources.getDimension(Dimen.defaultStrokeWidth)
            )
            val progressStrokeWidth = attributes.getDimension(
                R.styleable.PolygonView_progressStrokeWidth,
                resources.getDimension(Dimen.defaultProgressStrokeWidth)
            )
            val progressStrokeColor = attributes.getColor(R.styleable.PolygonView_progressStrokeColor, progressPaint.color)

            progressPaint.strokeWidth = progressStrokeWidth
            progressPaint.color = progressStrokeColor
            strokePaint.strokeWidth = strokeWidth
            strokePaintOK.strokeWidth = strokeWidth

            // Runs after both fill flags are known, since they decide whether shadows apply.
            shadowsEnabled = attributes.getBoolean(R.styleable.PolygonView_drawShadows, false)
            updateShadows(shadowsEnabled)
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading throws.
            attributes.recycle()
        }
    }

    /**
     * Property class used by spring animations to manipulate coordinate values.
     * @property index  of coordinate that this property use to get and set value.
     */
    class CoordinateProperty(val index: Int) : FloatPropertyCompat<PolygonView>("coordinate$index") {
        override fun getValue(polygonView: PolygonView): Float {
            return polygonView.fromPoints[index]
        }

        override fun setValue(polygonView: PolygonView, value: Float) {
            polygonView.fromPoints[index] = value
        }

    }

    /**
     * Schedule polygon animation to new points.
     */
    private fun animatePolygonTo(polygonToAnimate: List<PointF>) {

        // On the first polygon, fromPoints is set to the target too, so the springs start at rest.
        if (!hasPolygon) {
            // When set initial points we don't want show show animation
            // So set all previous points where new points, so animator won't have animation anymore
            viewHelper.polygonToPoints(polygonToAnimate, fromPoints)
        }
        hasPolygon = true

        viewHelper.polygonToPoints(polygonToAnimate, toPoints)
        animators.forEachIndexed { i, o ->
            o.animateToFinalPosition(toPoints[i])
        }
    }

    /**
     *  This method is responsible for updating of polygon path, progress drawing path and paint for
     *     rendering progress.
     *  @param points  Array of current polygon points which will be used to update polygon path.
     *  @param progressValue Integer in range [0...1000] to update all those three paths.
     */
    private fun buildProgressPath(points: FloatArray, progressValue: Int) {

        // Prepare path which corresponds to points
        polygonPath.rewind()
        // Expects eight floats. It moves to the first corner, draws lines through the other three
        // and closes back to the first.
        polygonPath.moveTo(points[0], points[1])
        (2 until points.size step 2).forEach {

            polygonPath.lineTo(
                points[it],
                points[it + 1]
            )
        }
        polygonPath.close()

        // Calculate the length of the polygon path
        val pathLength = PathMeasure(polygonPath, false).length

        // Update progressPath according to progressValue
        progressPath.rewind()
        // Scales 0..1000 to 0..1, so 900 becomes 0.9.
        val progressNormalized = progressValue / PROGRESS_MAX_FLOAT

        // At progress 0 the progress path stays empty, so nothing is drawn over the outline.
        if (progressValue > 0) {
            progressPath.addPath(polygonPath)
            // ComposePathEffect applies the inner corner effect first, then dashes the rounded
            // outline. One dash of progress times perimeter, followed by a gap of a full
            // perimeter, draws only the first part of the outline from the first corner. For
            // example, progress 900 on a 2000 px outline gives an 1800 px dash.
            progressPaint.pathEffect = ComposePathEffect(
                DashPathEffect(
                    floatArrayOf(
                        progressNormalized * pathLength,
                        pathLength
                    ), 0f
                ),
                cornerPathEffect
            )

            progressPath.rLineTo(0f, 0f)
        }
    }

    /**
     * Updates shadow layers of [strokePaint] and [strokePaintOK] according to passed attribute,
     * [fillEnabled] and [fillEnabledOK]
     */
    private fun updateShadows(drawShadows: Boolean) {
        // A stroke shadow is set only when its state has no fill, shadows are on and the API level
        // is 26 or higher. Otherwise it is cleared, so turning shadows off removes an earlier one.
        val isAPI26OrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        if (!fillEnabled && drawShadows && isAPI26OrGreater) {
            // Radius 35 with no offset gives a black glow on all sides.
            strokePaint.setShadowLayer(35f, 0F, 0F, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }

        if (!fillEnabledOK && drawShadows && isAPI26OrGreater) {
            strokePaintOK.setShadowLayer(35f, 0F, 0F, Color.BLACK)
        } else {
            strokePaintOK.clearShadowLayer()
        }
    }

    /**
     * Resets the auto snapping progress when auto snapping was canceled.
     */
    override fun onAutoSnappingCanceled() {
        post {
            autoSnappingActive = false
            // State animator first, then finalize, for the same reason as in the finalize end
            // listener.
            autoSnappingStateAnimator.cancel()
            autoSnappingFinalizeAnimator.cancel()
            autoSnappingProgress = 0
            invalidate()
        }
    }

    /**
     * Resets the auto snapping progress when auto snapping has finished.
     */
    override fun onAutoSnappingFinished() {
        post {
            autoSnappingActive = false
            // State animator first, then finalize, so a finalize phase started by the first cancel
            // is stopped.
            autoSnappingStateAnimator.cancel()
            autoSnappingFinalizeAnimator.cancel()
            autoSnappingProgress = 0
            invalidate()
        }
    }

    /**
     * Starts the auto snapping progress animation with the given duration.
     */
    override fun onAutoSnappingIn(ms: Long) {
        post {
            // Ignored while either phase runs, so repeated calls do not restart the progress. ms
            // becomes the duration of the 0 to 900 phase.
            if (!autoSnappingStateAnimator.isRunning &&
                !autoSnappingFinalizeAnimator.isRunning &&
                autoSnapProgressEnabled
            ) {
                autoSnappingStateAnimator.duration = ms
                autoSnappingStateAnimator.start()
            }
        }
    }

    /**
     * Updates polygon with a given points.
     * @param detectionStatus
     * @param frameOrientation
     * @param polygon
     */
    fun updatePolygon(
        detectionStatus: DocumentDetectionStatus,
        @IntRange(from = 0, to = 360) frameOrientation: Int,
        polygon: List<PointF>
    ) {
        this.detectionStatus = detectionStatus
        // DocumentDetectionStatus.OK selects the OK paints and fill flag. Every other status uses
        // the regular ones.
        currentFillPaint = if (detectionStatus === DocumentDetectionStatus.OK) {
            fillPaintOK
        } else {
            fillPaint
        }
        currentStrokePaint = if (detectionStatus === DocumentDetectionStatus.OK) {
            strokePaintOK
        } else {
            strokePaint
        }
        currentFillEnabled = if (detectionStatus === DocumentDetectionStatus.OK) {
            fillEnabledOK
        } else {
            fillEnabled
        }

        this.polygon = polygon
        // Front camera frames that the analyzer did not already mirror are flipped horizontally
        // before use.
        if (cameraFacing == CameraModule.FRONT && !frameMirrored) {
            this.polygon = polygon.map {
                pointBuffer[0] = it.x
                pointBuffer[1] = it.y
                mirrorMatrix.mapPoints(mappedPoint, pointBuffer)
                PointF(mappedPoint[0], mappedPoint[1])
            }
        }
        when {
            // An empty polygon hides the outline. The next non-empty one then appears at its
            // position without animating.
            polygon.isEmpty() -> {
                hasPolygon = false
            }
            else -> {
                animatePolygonTo(this.polygon)
            }
        }
    }

    /**
     * Cancels the auto snapping animations and resets the progress.
     */
    fun cancelAutoSnapping() {
        // Posted so the reset runs on the UI thread, after frame updates that were already posted.
        post {
            autoSnappingActive = false
            // State animator first, then finalize, so a finalize phase started by the first cancel
            // is stopped.
            autoSnappingStateAnimator.cancel()
            autoSnappingFinalizeAnimator.cancel()
            autoSnappingProgress = 0
            invalidate()
        }
    }

    /**
     * Progress runs on a 0..1000 scale. The first phase fills to 900, and the finalize phase fills
     * to 1000 over 3 s.
     */
    companion object {
        const val FILL_ALPHA_FACTOR = 0.2
        const val PROGRESS_MAX_FLOAT = 1000f
        const val PROGRESS_START = 900
        const val PROGRESS_END = 1000
        const val FINALIZE_DURATION_MS = 3000L
        const val PULSE_MAX = 1000
        const val PULSE_DURATION_MS = 1000L
    }
}
