package app.review

import android.graphics.PointF

/**
 * Singleton formatter that turns a PointF into its toString text.
 */
object PointFormatterB : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence = point.toString()
}
