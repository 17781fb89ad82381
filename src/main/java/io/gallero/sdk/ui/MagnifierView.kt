/*
 * Enlarges the image of an EditPolygonImageView around the corner being dragged and draws it in a
 * circle with a border. The image view reports the dragged point through its onDraggedPointChanged
 * callback, and a null point hides the content.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

/**
 * Shows the part of an EditPolygonImageView's image around the corner being dragged, enlarged,
 * in a circle; hidden while no corner is dragged.
 */
open class MagnifierView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val zoom = 2f
    private var imageView: EditPolygonImageView? = null
    private var point: PointF? = null
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }

    fun setupMagnifier(editPolygonImageView: EditPolygonImageView) {
        imageView = editPolygonImageView
        // Replaces any callback already set on that image view, so it feeds only this magnifier.
        editPolygonImageView.onDraggedPointChanged = { p ->
            point = p
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val p = point ?: return
        val view = imageView ?: return
        // Only a BitmapDrawable can be magnified, and any other drawable leaves the view empty.
        val bitmap: Bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: return
        val bounds = view.imageBounds()
        if (bounds.isEmpty) return
        val radius = minOf(width, height) / 2f
        // Image pixel under the point, scaled by zoom and centred in this view.
        val scale = bounds.width() / bitmap.width * zoom
        // Example: a 1000 px bitmap shown 500 px wide gives a scale of 0.5 × 2 = 1. A point 100 px
        // right of bounds.left lies at bitmap pixel 200, which the translation moves to the
        // centre.
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postTranslate(radius - (p.x - bounds.left) * zoom, radius - (p.y - bounds.top) * zoom)
        }
        // CLAMP repeats the edge pixels where the circle reaches past the image.
        imagePaint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
        canvas.drawCircle(radius, radius, radius, imagePaint)
        // The border is inset by half its stroke, so it is not clipped at the view's edge.
        canvas.drawCircle(radius, radius, radius - borderPaint.strokeWidth / 2, borderPaint)
    }
}
