/*
 * Sizes a finder overlay by a zoom level. Changing zoomLevel posts a recalculation that takes
 * paddings from calculateInsets, pushes the level to the registered UiZoomDelegate views, then
 * resizes content and redraws. Delegates are the parent's children that implement UiZoomDelegate,
 * collected on attach and dropped on detach.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.forEach
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ZoomFinderOverlayView(context: Context, attrs: AttributeSet?) :
    FinderOverlayView(context, attrs) {

    companion object {
        @Deprecated("Use defined from arrays_find_view_resources.xml")
        const val DEFAULT_HEIGHT = 100

        @Deprecated("Use defined from arrays_find_view_resources.xml")
        const val DEFAULT_ASPECT_RATIO = 6.0
    }

    private val zoomDelegates: MutableSet<UiZoomDelegate> = mutableSetOf()

    var zoomLevel: Float = 1f
        set(value) {
            // Clamped to 1..100, so 150 becomes 100. The recalculation is posted and runs later on
            // the view's thread.
            field = value.coerceIn(1f, 100f)
            post { calculateFinderViewSize() }
        }

    var zoomModeEnabled: Boolean = false

    fun addCameraZoomDelegate(delegate: UiZoomDelegate) {
        zoomDelegates.add(delegate)
        // A new delegate gets the current level right away.
        delegate.setUiZoomLevel(zoomLevel)
    }

    override fun calculateFinderViewSize() {
        val insets = calculateInsets()
        overlayTopPadding = insets.top
        overlayBottomPadding = insets.bottom
        overlayLeftPadding = insets.left
        overlayRightPadding = insets.right
        // Delegates hear the level before the content is resized and redrawn.
        applyZoomLevel(zoomLevel)
        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }

    /**
     * Calculates finder view size.
     *
     * Finds out size of pixel area around the finder view.
     */
    override fun calculateInsets(): Insets {
        val (previewWidth, previewHeight) = calculatePreviewFrameSize()
        val previewW = previewWidth.toInt()
        val previewH = previewHeight.toInt()

        // The space around the preview frame is split evenly, so top and left are each half of it.
        val availableHeight = measuredHeight - previewH
        val availableWidth = measuredWidth - previewW
        val top = availableHeight / 2
        val left = availableWidth / 2

        val availableWidthWithoutInsets = previewW - (sumInsets.left + sumInsets.right)
        val availableHeightWithoutInsets = previewH - (sumInsets.top + sumInsets.bottom)

        // The fixed height, or DEFAULT_HEIGHT when it is not positive, capped by the preview
        // height. For example, fixed 0 and preview 800 give 100.
        val finderHeight = min(
            fixedFinderHeightInPx.takeIf { it > 0 } ?: DEFAULT_HEIGHT,
            previewH.takeIf { it > 0 } ?: DEFAULT_HEIGHT
        )
        // Compared below with the whole-number part of the default ratio. A match gives zero
        // insets, so width 600 over height 100 against ratio 6 takes the else branch.
        val finderAspectRatio = (fixedFinderWidthInPx / finderHeight)

        // here the current logic of finderAspectRatio is implemented.
        // If the current aspect ratio from settings is not set the default one is used

        val defaultAspectRatio = (getRequiredAspectRatiosInternal()?.elementAtOrNull(0)
            ?.let { it.width / it.height } ?: DEFAULT_ASPECT_RATIO)

        val top2: Int
        val bottom2: Int
        val left2: Int
        val right2: Int
        if (finderAspectRatio != defaultAspectRatio.toInt()) { // apply aspect ratio
            // Example: height 100, zoom 2 and ratio 6 give 200 x 1200. A wider finder than the
            // preview's width inside the insets takes that width, and its height follows from the
            // ratio.
            var finderViewHeight = (finderHeight * zoomLevel).toInt()
            var finderViewWidth = (finderViewHeight * defaultAspectRatio).toInt()
            if (availableWidthWithoutInsets < finderViewWidth) {
                finderViewHeight = (availableWidthWithoutInsets / defaultAspectRatio).roundToInt()
                finderViewWidth = availableWidthWithoutInsets
            }
            val verticalOffset = (availableHeightWithoutInsets - finderViewHeight) / 2
            // Top and bottom add the same centring offset plus the larger of the safe-area inset
            // and the top margin, which keeps the finder vertically centred.
            top2 = finderInsets.top + verticalOffset + max(safeAreaInsets.top, top)
            bottom2 = finderInsets.bottom + verticalOffset + max(safeAreaInsets.bottom, top)
            val horizontalOffset = (availableWidthWithoutInsets - finderViewWidth) / 2
            left2 = finderInsets.left + horizontalOffset + max(safeAreaInsets.left, left)
            right2 = finderInsets.right + horizontalOffset + max(safeAreaInsets.right, left)
        } else {
            left2 = 0
            top2 = 0
            right2 = 0
            bottom2 = 0
        }
        return Insets.of(left2, top2, right2, bottom2)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The cast throws if the parent is not a ViewGroup; the delegates are this view's
        // siblings.
        val parent = parent as ViewGroup
        /** Initializing child [UiZoomDelegate] instances */
        parent.forEach { child ->
            if (child is UiZoomDelegate) {
                addCameraZoomDelegate(child)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared on detach; the next attach collects the siblings again.
        zoomDelegates.clear()
    }

    fun removeCameraZoomDelegate(delegate: UiZoomDelegate) {
        zoomDelegates.remove(delegate)
    }

    fun applyZoomLevel(newZoomLevel: Float) {
        // Only pushes the level and reads nothing back from the delegates.
        zoomDelegates.forEach { it.setUiZoomLevel(newZoomLevel) }
    }
}
