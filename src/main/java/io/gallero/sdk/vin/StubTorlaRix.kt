package io.gallero.sdk.vin

import android.graphics.Rect

/**
 * A no-op scanner: every scan returns null.
 */
class StubTorlaRix : TorlaRix {
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): TorlaRixResult? {
        return null
    }
}
