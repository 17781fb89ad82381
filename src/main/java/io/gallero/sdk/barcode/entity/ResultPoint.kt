package io.gallero.sdk.barcode.entity

import kotlin.math.hypot

/**
 * A point in image coordinates.
 */
class ResultPoint(val x: Float, val y: Float) {
    companion object {
        /** The straight-line distance between two points. */
        @JvmStatic
        fun distance(a: ResultPoint, b: ResultPoint): Float = hypot(a.x - b.x, a.y - b.y)
    }
}
