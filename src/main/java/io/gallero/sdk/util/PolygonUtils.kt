package io.gallero.sdk.util

import android.graphics.PointF

/**
 * True for the polygon that covers the whole image (its four corners, normalised).
 */
fun List<PointF>.isDefault(): Boolean =
    size == 4 && this[0].equals(0f, 0f) && this[1].equals(1f, 0f) && this[2].equals(1f, 1f) && this[3].equals(0f, 1f)

/**
 * True when [other] has as many points as this polygon and each lies within [threshold] (normalised
 * units, on both axes) of the point at its index.
 */
fun List<PointF>.isSimilarWithThreshold(other: List<PointF>, threshold: Float = 0.01f): Boolean =
    size == other.size && indices.all { i ->
        kotlin.math.abs(this[i].x - other[i].x) <= threshold && kotlin.math.abs(this[i].y - other[i].y) <= threshold
    }
