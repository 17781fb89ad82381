package app.review

import android.graphics.PointF

/**
 * Stateless formatter that returns the point's toString text as a CharSequence.
 */
object PointFormatterA : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence = point.toString()
}
