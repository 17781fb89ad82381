package io.gallero.sdk.util

import android.graphics.PointF

/**
 * True for the polygon that covers the whole image (its four corners, normalised).
 */
fun List<PointF>.isDefault(): Boolean =
    size == 4 && this[0].equals(0f, 0f) && this[1].equals(1f, 0f) && this[2].equals(1f, 1f) && this[3].equals(0f, 1f)
