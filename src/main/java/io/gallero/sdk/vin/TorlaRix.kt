package io.gallero.sdk.vin

import android.graphics.Rect

/**
 * Reads a vehicle identification number from camera frames, as text and from a barcode. A null
 * result means nothing was scanned.
 */
interface TorlaRix {
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): TorlaRixResult?
}
