/*
 * Implements FennoNex by passing each call unchanged to one JniFennoNex instance. Configuration
 * and scans therefore go through the same native object, and its results, including null, are
 * returned exactly as it gives them.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.JniFennoNex

/**
 * The check scanner backed by the native engine.
 */
class DefaultFennoNex : FennoNex {

    /**
     * One native object per instance, so the configuration set on it is the one the later scans on
     * this instance use.
     */
    private val jniFennoNex = JniFennoNex()

    override fun setConfiguration(configuration: FennoNexConfiguration) {
        jniFennoNex.configuration = configuration
    }

    /**
     * Returns the native object's configuration property as it stands.
     */
    override fun copyCurrentConfiguration(): FennoNexConfiguration = jniFennoNex.configuration

    override fun scan(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        returnImage: Boolean
    ): CheckScanningResult? = jniFennoNex.scan(imageData, width, height, imageOrientation, returnImage)

    override fun scanInArea(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        area: Rect,
        returnImage: Boolean
    ): CheckScanningResult? = jniFennoNex.scanInArea(imageData, width, height, imageOrientation, area, returnImage)

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? =
        jniFennoNex.scanFromBitmap(image, orientation)

    override fun scanFromJpeg(jpeg: ByteArray, orientation: Int): CheckScanningResult? =
        jniFennoNex.scanFromJpeg(jpeg, orientation)
}
