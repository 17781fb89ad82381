/*
 * Draws recognised word boxes as filled rounded rectangles over a preview, fading each box by its
 * recognition confidence. updateCharacters stores the list and triggers a redraw. onDraw then
 * shifts each box by the finder rectangle's top-left corner when finderRect is set, turns it into
 * fractions of the frame size, and scales those fractions to the view's own size. frameWidth,
 * frameHeight and frameOrientation must describe the analysed frame for the boxes to line up.
 */
package io.gallero.sdk.textpattern.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import camera.CameraModule
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.ui.BasePolygonView
import res.Dimens

class WordboxPreviewView : View, BasePolygonView {

    private var wordboxes: List<WordBox> = emptyList()

    private var cornerRadius: Float = 0F
    /**
     * One paint is shared by every box, and onDraw overwrites its alpha before each box is drawn,
     * so the alpha set here never lasts.
     */
    private var strokePaint: Paint = TextPaint()
    private val drawRect = RectF()
    /**
     * toRelativeRectF returns this same instance on each call, so its result is valid only until
     * the next call.
     */
    private val resultRectF = RectF()
    private val matrix = Matrix().apply { setScale(-1F, 1F, 0.5F, 0.5F) }

    var frameWidth: Int = 0
    var frameHeight: Int = 0
    var frameOrientation: Int = 0
    var finderRect: Rect? = null
    var cameraModule: CameraModule = CameraModule.BACK
    var analyzerFrameMirrored: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        cornerRadius = resources.getDimension(Dimens.wordboxCornerRadius)
        strokePaint.color = Color.CYAN
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.isAntiAlias = true
    }

    /**
     * For orientations 90 and 270 the frame's width and height are swapped. For example, a
     * 1920x1080 frame at 90 divides x by 1080 and y by 1920.
     */
    private fun Rect.toRelativeRectF(width: Int, height: Int, orientation: Int): RectF =
        let { wordboxRect ->
            val w = if (PORTRAIT_ORIENTATION.contains(orientation)) width else height
            val h = if (PORTRAIT_ORIENTATION.contains(orientation)) height else width

            val result = resultRectF
            result.left = wordboxRect.left / w.toFloat()
            result.top = wordboxRect.top / h.toFloat()
            result.right = wordboxRect.right / w.toFloat()
            result.bottom = wordboxRect.bottom / h.toFloat()
            result
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        wordboxes.forEach { wordbox ->
            val box = finderRect?.let { finderRect ->
                wordbox.boundingRect.run {
                    Rect(
                        finderRect.left + left,
                        finderRect.top + top,
                        finderRect.left + right,
                        finderRect.top + bottom
                    )
                }
            } ?: wordbox.boundingRect

            val wordboxRect = box.toRelativeRectF(frameWidth, frameHeight, frameOrientation)
            strokePaint.alpha = calculateAlpha(wordbox.recognitionConfidence)

            // Fractions become view pixels, so a left of 0.25 in an 800-pixel-wide view lands at
            // 200.
            drawRect.left = wordboxRect.left * width
            drawRect.top = wordboxRect.top * height
            drawRect.right = wordboxRect.right * width
            drawRect.bottom = wordboxRect.bottom * height

            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, strokePaint)
        }
    }

    fun setColor(strokeColor: Int) {
        strokePaint.color = strokeColor
        invalidate()
    }

    fun updateCharacters(list: List<WordBox>) {
        this.wordboxes = list
        invalidate()
    }

    private fun calculateAlpha(recognitionConfidence: Double): Int {
        // Alpha grows with the square of confidence on a 0–100 scale and is capped at 50 at full
        // confidence. Confidence 50 gives 2500 / 10000 * 50 = 12.5, truncated to 12.
        val alpha = (recognitionConfidence * recognitionConfidence / CONFIDENCE_DIVIDER * CONFIDENCE_MAX_ALPHA).toInt()
        return alpha
    }

    companion object {
        private const val CONFIDENCE_MAX_ALPHA = 50
        private const val CONFIDENCE_DIVIDER = 10000

        private val PORTRAIT_ORIENTATION = listOf(0, 180)
    }
}
