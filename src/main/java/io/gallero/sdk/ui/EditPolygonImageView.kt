/*
 * Draws an image scaled to fit, with its crop polygon and guide lines on top, and lets the user
 * drag the polygon's corners with a finger. Corners and line points are stored normalised to the
 * image (0..1) and turned into view coordinates on each draw or touch through imageBounds. A drag
 * starts on ACTION_DOWN near a corner, moves that corner on ACTION_MOVE and ends on ACTION_UP or
 * ACTION_CANCEL. Start and end are reported to the drag listeners and to onDraggedPointChanged,
 * which a magnifier uses.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.hypot

/**
 * Shows a page image with its crop polygon (four corners normalised to the image, 0..1) and
 * optional guide lines; the corners can be dragged while points are draggable.
 */
open class EditPolygonImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    /**
     * Receives true when a drag starts and false when it ends.
     */
    fun interface EditPolygonDragListener {
        fun onDrag(isSelectedPolygon: Boolean)
    }

    fun interface EditPolygonDragStateListener {
        fun onDragStateChanged(isDragging: Boolean)
    }

    /**
     * Fires once the rotation started by setRotationAnimated has finished.
     */
    fun interface EditPolygonAnimationEndListener {
        fun onAnimationEnd()
    }

    /**
     * Corners are joined in list order, and the last one is joined back to the first.
     */
    private val points = MutableList(4) { PointF() }
    /**
     * Each list is read as pairs of end points: items 0 and 1 make one line, 2 and 3 the next.
     */
    private var horizontalLines: List<PointF> = emptyList()
    private var verticalLines: List<PointF> = emptyList()

    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val linePaint = Paint(edgePaint).apply { alpha = 128 }
    private val anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val anchorRadius = 10 * resources.displayMetrics.density
    /**
     * The finger may land this far from a corner and still grab it: at density 2 the anchor radius
     * is 20 px, so the touch radius is 60 px.
     */
    private val touchRadius = 3 * anchorRadius

    private var dragListener: EditPolygonDragListener? = null
    private var dragStateListener: EditPolygonDragStateListener? = null
    private var animationEndListener: EditPolygonAnimationEndListener? = null
    private var pointsDraggable = true
    /**
     * An index into points, or -1 while no corner is being dragged.
     */
    private var draggedIndex = -1

    /** The corner being dragged, in view coordinates, for a magnifier; null when none. */
    internal var onDraggedPointChanged: ((PointF?) -> Unit)? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /**
     * Returns copies, so a caller cannot move the corners without going through setPolygon.
     */
    val polygon: List<PointF>
        get() = points.map { PointF(it.x, it.y) }

    fun setPolygon(polygon: List<PointF>) {
        // A list of any size other than four is ignored, and nothing is redrawn.
        if (polygon.size != 4) return
        polygon.forEachIndexed { i, p -> points[i].set(p.x, p.y) }
        invalidate()
    }

    fun setLines(horizontal: List<PointF>, vertical: List<PointF>) {
        horizontalLines = horizontal
        verticalLines = vertical
        invalidate()
    }

    fun setEdgeColor(color: Int) {
        edgePaint.color = color
        invalidate()
    }

    fun setEdgeColorOnLine(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setAnchorPointsColor(color: Int) {
        anchorPaint.color = color
        invalidate()
    }

    fun setPointsDraggable(draggable: Boolean) {
        pointsDraggable = draggable
        // Ends a drag in progress, so the listeners still get its end.
        if (!draggable) endDrag()
    }

    fun setEditPolygonDragListener(listener: EditPolygonDragListener?) {
        dragListener = listener
    }

    fun setEditPolygonDragStateListener(listener: EditPolygonDragStateListener?) {
        dragStateListener = listener
    }

    fun setEditPolygonAnimationEndListener(listener: EditPolygonAnimationEndListener?) {
        animationEndListener = listener
    }

    /**
     * Rotates the whole view, not only the image.
     */
    fun setRotationAnimated(angle: Float) {
        animate().rotation(angle).withEndAction { animationEndListener?.onAnimationEnd() }.start()
    }

    /** The image's rectangle inside this view, in view coordinates; empty without an image. */
    internal fun imageBounds(): RectF {
        val d = drawable ?: return RectF()
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        // imageMatrix maps the drawable into the content area, and the padding offset turns that
        // into view coordinates.
        Matrix(imageMatrix).apply { postTranslate(paddingLeft.toFloat(), paddingTop.toFloat()) }.mapRect(rect)
        return rect
    }

    /**
     * Example: with bounds.left 100 and width 800, x 0.25 becomes 100 + 0.25 × 800 = 300.
     */
    private fun toView(p: PointF, bounds: RectF) =
        PointF(bounds.left + p.x * bounds.width(), bounds.top + p.y * bounds.height())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = imageBounds()
        if (bounds.isEmpty) return
        for (lines in listOf(horizontalLines, verticalLines)) {
            // With an odd number of points, the last point is left undrawn.
            for (i in 0 until lines.size - 1 step 2) {
                val a = toView(lines[i], bounds)
                val b = toView(lines[i + 1], bounds)
                canvas.drawLine(a.x, a.y, b.x, b.y, linePaint)
            }
        }
        val corners = points.map { toView(it, bounds) }
        for (i in corners.indices) {
            val a = corners[i]
            val b = corners[(i + 1) % corners.size]
            canvas.drawLine(a.x, a.y, b.x, b.y, edgePaint)
        }
        corners.forEach { canvas.drawCircle(it.x, it.y, anchorRadius, anchorPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bounds = imageBounds()
        if (!pointsDraggable || bounds.isEmpty) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val corners = points.map { toView(it, bounds) }
                val nearest = corners.indices.minByOrNull { hypot(corners[it].x - event.x, corners[it].y - event.y) }
                // Returning false on ACTION_DOWN means this view gets no further events of the
                // gesture.
                if (nearest == null || hypot(corners[nearest].x - event.x, corners[nearest].y - event.y) > touchRadius) {
                    return false
                }
                draggedIndex = nearest
                dragListener?.onDrag(true)
                dragStateListener?.onDragStateChanged(true)
                onDraggedPointChanged?.invoke(corners[nearest])
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggedIndex < 0) return false
                // Clamping keeps the corner on the image even when the finger leaves it.
                val x = ((event.x - bounds.left) / bounds.width()).coerceIn(0f, 1f)
                val y = ((event.y - bounds.top) / bounds.height()).coerceIn(0f, 1f)
                points[draggedIndex].set(x, y)
                onDraggedPointChanged?.invoke(toView(points[draggedIndex], bounds))
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggedIndex < 0) return false
                endDrag()
                return true
            }
        }
        // Other actions, such as a second pointer, fall through to ImageView.
        return super.onTouchEvent(event)
    }

    /**
     * Does nothing when no drag is in progress, so a drag end is reported once.
     */
    private fun endDrag() {
        if (draggedIndex < 0) return
        draggedIndex = -1
        onDraggedPointChanged?.invoke(null)
        dragListener?.onDrag(false)
        dragStateListener?.onDragStateChanged(false)
    }
}
