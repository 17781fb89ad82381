package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.WindowManager

/**
 * Scale factors, relative to a view's measured size, that give a frame of the buffer's aspect
 * ratio fitted into (FIT_IN) or filling (FILL_IN) that view.
 */
object ScaleTypeTransform {

    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = false)

    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = true)

    /**
     * Whether the device stands upright (taller than wide) at rotation 0, judged from the display
     * at the given rotation.
     */
    fun isNaturalPortrait(context: Context, rotation: Int): Boolean {
        val bounds = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds
        val turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        return (bounds.height() > bounds.width()) != turned
    }

    private fun scale(view: View, bufferSize: Size, fill: Boolean): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) {
            return 1f to 1f
        }
        val bufferAspect = bufferSize.width.toFloat() / bufferSize.height
        val viewAspect = viewWidth / viewHeight
        // The wider of the two keeps its height when filling and its width when fitting.
        return if ((bufferAspect > viewAspect) == fill) {
            (viewHeight * bufferAspect / viewWidth) to 1f
        } else {
            1f to (viewWidth / bufferAspect / viewHeight)
        }
    }
}
