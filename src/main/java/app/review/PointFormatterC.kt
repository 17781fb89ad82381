package app.review

import android.graphics.PointF

/**
 * Stateless object that renders a point through PointF.toString as a CharSequence.
 */
object PointFormatterC : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence = point.toString()
}
