package io.gallero.sdk.vin

import android.graphics.Rect

import io.gallero.vin.JniTorlaRix

/**
 * The VIN scanner backed by the native engine.
 */
class DefaultTorlaRix : TorlaRix {

    private val jniTorlaRix = JniTorlaRix()

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): TorlaRixResult? =
        jniTorlaRix.scan(nv21, width, height, orientation, finderRect)
}
