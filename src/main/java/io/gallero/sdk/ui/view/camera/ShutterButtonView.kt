/*
 * Draws itself from its size and the auto flag. showAutoButton and showManualButton switch the
 * flag and request a redraw, and onDraw picks the matching colour pair.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The round shutter: an outer ring and an inner disc, in the auto-snapping or the manual colours.
 */
class ShutterButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Setting a colour does not invalidate the view; the new colour shows at the next draw, such
     * as after a show call.
     */
    var autoInnerColor = Color.WHITE
    var autoOuterColor = Color.WHITE
    var manualInnerColor = Color.WHITE
    var manualOuterColor = Color.WHITE

    private var auto = false
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val disc = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        isClickable = true
    }

    fun showAutoButton() {
        auto = true
        invalidate()
    }

    fun showManualButton() {
        auto = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        // For a 96 px square view, the radius is 48 and the ring is 6 wide. The ring is drawn at
        // radius 45, so its outer edge meets the bounds. The disc radius is 36, which leaves a 6
        // px gap inside the ring.
        ring.strokeWidth = radius / 8
        ring.color = if (auto) autoOuterColor else manualOuterColor
        disc.color = if (auto) autoInnerColor else manualInnerColor
        canvas.drawCircle(width / 2f, height / 2f, radius - ring.strokeWidth / 2, ring)
        canvas.drawCircle(width / 2f, height / 2f, radius - ring.strokeWidth * 2, disc)
    }
}
