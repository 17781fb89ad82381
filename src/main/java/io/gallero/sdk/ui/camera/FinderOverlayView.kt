package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import camera.CameraFinderView
import camera.CameraPreviewMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.IFinderViewController
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Darkens the camera preview around a finder rectangle and outlines it. The finder keeps out of
 * the safe-area insets and the finder insets, takes the first required aspect ratio (or the fixed
 * size, or all of the room) and is centred in what is left of the preview. A finder placeholder
 * view, if set, is laid out exactly over the finder.
 */
open class FinderOverlayView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), CameraFinderView, IFinderViewController {

    var overlayTopPadding = 0
    var overlayBottomPadding = 0
    var overlayLeftPadding = 0
    var overlayRightPadding = 0

    var fixedFinderWidthInPx = 0
        protected set
    var fixedFinderHeightInPx = 0
        protected set

    private var aspectRatios: List<AspectRatio>? = null
    val requiredAspectRatios: List<AspectRatio>?
        get() = aspectRatios

    private var finderInsetsValue: Insets = Insets.NONE
    private var safeAreaInsetsValue: Insets = Insets.NONE
    val finderInsets: Insets
        get() = finderInsetsValue
    val safeAreaInsets: Insets
        get() = safeAreaInsetsValue
    /** The finder insets plus the safe-area insets, side by side. */
    val sumInsets: Insets
        get() = Insets.add(finderInsetsValue, safeAreaInsetsValue)

    private var targetMaxWidth = 0
    private var targetMaxHeight = 0
    private var frameWidth = 0
    private var frameHeight = 0
    private var previewMode = CameraPreviewMode.FILL_IN
    private var finderPlaceholder: View? = null

    private var cornerRadius = resources.getDimension(R.dimen.gallero_sdk_finder_corner_radius)
    private val finderRect = RectF()
    private val overlayPath = Path()
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.gallero_sdk_finder_overlay_color, null)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.getDimension(R.dimen.gallero_sdk_finder_stroke_width)
    }

    init {
        setWillNotDraw(false)
    }

    protected fun getRequiredAspectRatiosInternal(): List<AspectRatio>? = aspectRatios

    fun setRequiredAspectRatios(ratios: List<AspectRatio>) {
        aspectRatios = ratios
        calculateFinderViewSize()
    }

    fun setFixedFinderWidth(widthPx: Int) {
        fixedFinderWidthInPx = widthPx
        calculateFinderViewSize()
    }

    fun setFixedFinderHeight(heightPx: Int) {
        fixedFinderHeightInPx = heightPx
        calculateFinderViewSize()
    }

    fun setTargetMaxWidth(widthPx: Int) {
        targetMaxWidth = widthPx
        calculateFinderViewSize()
    }

    fun setTargetMaxHeight(heightPx: Int) {
        targetMaxHeight = heightPx
        calculateFinderViewSize()
    }

    fun setFinderInsets(insets: Insets) {
        finderInsetsValue = insets
        calculateFinderViewSize()
    }

    fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val old = finderInsetsValue
        setFinderInsets(Insets.of(left ?: old.left, top ?: old.top, right ?: old.right, bottom ?: old.bottom))
    }

    fun setSafeAreaInsets(insets: Insets) {
        safeAreaInsetsValue = insets
        calculateFinderViewSize()
    }

    override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        val old = safeAreaInsetsValue
        setSafeAreaInsets(Insets.of(left ?: old.left, top ?: old.top, right ?: old.right, bottom ?: old.bottom))
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setOverlayColor(color: Int) {
        overlayPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(widthPx: Int) {
        strokePaint.strokeWidth = widthPx.toFloat()
        initPaintAndRect()
        invalidate()
    }

    fun setCornerRadius(radiusPx: Int) {
        cornerRadius = radiusPx.toFloat()
        initPaintAndRect()
        invalidate()
    }

    /**
     * Sets the view whose bounds follow the finder.
     */
    fun setFinderPlaceholder(placeholder: View) {
        finderPlaceholder?.let { removeView(it) }
        finderPlaceholder = placeholder
        addView(placeholder, LayoutParams(0, 0))
        resizeContentViews()
    }

    override fun setCameraParameters(frameWidth: Int, frameHeight: Int, previewMode: CameraPreviewMode) {
        this.frameWidth = frameWidth
        this.frameHeight = frameHeight
        this.previewMode = previewMode
        calculateFinderViewSize()
    }

    /**
     * Size of the part of this view the camera preview covers: all of it in FILL_IN (or before the
     * frame size is known), the fitted frame in FIT_IN. A frame turned the other way than the view
     * is turned upright first.
     */
    fun calculatePreviewFrameSize(): Pair<Int, Int> {
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        if (frameWidth <= 0 || frameHeight <= 0 || viewWidth <= 0 || viewHeight <= 0 ||
            previewMode == CameraPreviewMode.FILL_IN
        ) {
            return viewWidth to viewHeight
        }
        val (width, height) = if ((frameWidth > frameHeight) != (viewWidth > viewHeight)) {
            frameHeight to frameWidth
        } else {
            frameWidth to frameHeight
        }
        val scale = minOf(viewWidth / width.toFloat(), viewHeight / height.toFloat())
        return (width * scale).toInt() to (height * scale).toInt()
    }

    /**
     * Horizontal and vertical room the finder must leave: the finder insets plus, on each side,
     * the larger of the safe-area inset and the preview margin.
     */
    fun calculateTotalPaddings(leftAndRightMargin: Int, topAndBottomMargin: Int): Pair<Int, Int> {
        val horizontal = finderInsetsValue.left + finderInsetsValue.right +
            max(safeAreaInsetsValue.left, leftAndRightMargin) + max(safeAreaInsetsValue.right, leftAndRightMargin)
        val vertical = finderInsetsValue.top + finderInsetsValue.bottom +
            max(safeAreaInsetsValue.top, topAndBottomMargin) + max(safeAreaInsetsValue.bottom, topAndBottomMargin)
        return horizontal to vertical
    }

    /**
     * Largest width and height of the given ratio that fit the available room and the target
     * maximum sizes.
     */
    fun calculateTargetSize(aspectRatio: Double, availableHeight: Int, availableWidth: Int): Pair<Int, Int> {
        var width = availableWidth.toDouble()
        var height = width / aspectRatio
        if (height > availableHeight) {
            height = availableHeight.toDouble()
            width = height * aspectRatio
        }
        if (targetMaxWidth > 0 && width > targetMaxWidth) {
            width = targetMaxWidth.toDouble()
            height = width / aspectRatio
        }
        if (targetMaxHeight > 0 && height > targetMaxHeight) {
            height = targetMaxHeight.toDouble()
            width = height * aspectRatio
        }
        return width.roundToInt() to height.roundToInt()
    }

    open fun calculateInsets(): Insets {
        val (previewWidth, previewHeight) = calculatePreviewFrameSize()
        val leftAndRightMargin = (measuredWidth - previewWidth) / 2
        val topAndBottomMargin = (measuredHeight - previewHeight) / 2
        val (hMargins, vMargins) = calculateTotalPaddings(leftAndRightMargin, topAndBottomMargin)
        val availableWidth = max(measuredWidth - hMargins, 0)
        val availableHeight = max(measuredHeight - vMargins, 0)
        val ratio = aspectRatios?.firstOrNull()?.let { it.width / it.height }
        val (finderWidth, finderHeight) = when {
            fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 ->
                minOf(fixedFinderWidthInPx, availableWidth) to minOf(fixedFinderHeightInPx, availableHeight)
            fixedFinderHeightInPx > 0 && ratio != null ->
                calculateTargetSize(ratio, minOf(fixedFinderHeightInPx, availableHeight), availableWidth)
            fixedFinderWidthInPx > 0 && ratio != null ->
                calculateTargetSize(ratio, availableHeight, minOf(fixedFinderWidthInPx, availableWidth))
            fixedFinderWidthInPx > 0 ->
                minOf(fixedFinderWidthInPx, availableWidth) to
                    minOf(availableHeight, targetMaxHeight.takeIf { it > 0 } ?: availableHeight)
            ratio != null -> calculateTargetSize(ratio, availableHeight, availableWidth)
            else -> minOf(availableWidth, targetMaxWidth.takeIf { it > 0 } ?: availableWidth) to
                minOf(availableHeight, targetMaxHeight.takeIf { it > 0 } ?: availableHeight)
        }
        val left = finderInsetsValue.left + max(safeAreaInsetsValue.left, leftAndRightMargin) + (availableWidth - finderWidth) / 2
        val top = finderInsetsValue.top + max(safeAreaInsetsValue.top, topAndBottomMargin) + (availableHeight - finderHeight) / 2
        return Insets.of(left, top, measuredWidth - left - finderWidth, measuredHeight - top - finderHeight)
    }

    /**
     * Recomputes the finder from the current sizes and settings.
     */
    open fun calculateFinderViewSize() {
        val insets = calculateInsets()
        overlayTopPadding = insets.top
        overlayBottomPadding = insets.bottom
        overlayLeftPadding = insets.left
        overlayRightPadding = insets.right
        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }

    /**
     * Lays the finder placeholder over the finder.
     */
    fun resizeContentViews() {
        val placeholder = finderPlaceholder ?: return
        val params = placeholder.layoutParams as LayoutParams
        val width = max(measuredWidth - overlayLeftPadding - overlayRightPadding, 0)
        val height = max(measuredHeight - overlayTopPadding - overlayBottomPadding, 0)
        // Unchanged bounds request no new layout.
        if (params.width != width || params.height != height ||
            params.leftMargin != overlayLeftPadding || params.topMargin != overlayTopPadding
        ) {
            params.width = width
            params.height = height
            params.leftMargin = overlayLeftPadding
            params.topMargin = overlayTopPadding
            placeholder.layoutParams = params
        }
    }

    /**
     * Rebuilds the finder rectangle and the overlay path around it from the paddings.
     */
    fun initPaintAndRect() {
        finderRect.set(
            overlayLeftPadding.toFloat(),
            overlayTopPadding.toFloat(),
            (measuredWidth - overlayRightPadding).toFloat(),
            (measuredHeight - overlayBottomPadding).toFloat()
        )
        overlayPath.rewind()
        overlayPath.fillType = Path.FillType.EVEN_ODD
        overlayPath.addRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), Path.Direction.CW)
        overlayPath.addRoundRect(finderRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The finder follows the measured size, and the placeholder is measured again at the
        // finder's size.
        calculateFinderViewSize()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (finderRect.isEmpty) return
        canvas.drawPath(overlayPath, overlayPaint)
        canvas.drawRoundRect(finderRect, cornerRadius, cornerRadius, strokePaint)
    }
}

/**
 * Tells the finder overlay view that safe area from the bottom
 * comes from the given view.
 *
 * Uses the [BottomSheetBehavior] when there is one
 * in the view's [CoordinatorLayout.LayoutParams], otherwise the view's height.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // Sizes are read at once only when the view is laid out with no layout pending. Otherwise the
    // height could be stale or zero, so it waits for the next layout.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            } else {
                null
            }

        // A BottomSheetBehavior supplies its peek height; other views use their full
        // height.
        val bottomHeight = bottomSheetBehavior?.peekHeight ?: view.height

        this.setSafeAreaInset(bottom = bottomHeight)
    } else {
        // The listener fires after the next layout pass of the view.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot: removed on first call, so later resizes do not update the safe area.
                view.removeOnLayoutChangeListener(this)

                val bottomSheetBehavior: BottomSheetBehavior<*>? =
                    if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                    } else {
                        null
                    }

                val bottomHeight = bottomSheetBehavior?.peekHeight ?: view.height
                this@setViewAsBottomSafeArea.setSafeAreaInset(bottom = bottomHeight)
            }
        })
    }
}


/**
 * Tells the finder overlay view that safe area from the top
 * comes from the given view. The finder overlay view retrieves
 * height from the view and set paddings accordingly.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        // The top safe area is the whole height of the view.
        this.setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                // One-shot, like the bottom variant; later height changes are not followed.
                this@setViewAsTopSafeArea.setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Tells the finder overlay view that safe area from the top
 * comes from the given view. The finder overlay view retrieves
 * height from the view and set paddings accordingly.
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    // Same timing rules as the FinderOverlayView variant, applied to the controller.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        this.setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed on first layout change; later resizes are ignored.
                view.removeOnLayoutChangeListener(this)
                this@setViewAsTopSafeArea.setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Tells the finder overlay view that safe area from the bottom
 * comes from the given view.
 *
 * Uses the [BottomSheetBehavior] when there is one
 * in the view's [CoordinatorLayout.LayoutParams], otherwise the view's height.
 */
fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Same as the FinderOverlayView bottom variant: the peek height of a BottomSheetBehavior when present,
    // otherwise the view's height.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            } else {
                null
            }

        val bottomHeight = bottomSheetBehavior?.peekHeight ?: view.height

        this.setSafeAreaInset(bottom = bottomHeight)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot listener, removed before the inset is set.
                view.removeOnLayoutChangeListener(this)

                val bottomSheetBehavior: BottomSheetBehavior<*>? =
                    if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                    } else {
                        null
                    }

                val bottomHeight = bottomSheetBehavior?.peekHeight ?: view.height
                this@setViewAsBottomSafeArea.setSafeAreaInset(bottom = bottomHeight)
            }
        })
    }
}
