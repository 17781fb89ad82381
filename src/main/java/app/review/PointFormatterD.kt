package app.review

import android.graphics.PointF

/**
 * Formatter object that returns the toString output of the given point.
 */
object PointFormatterD : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence = point.toString()
}
