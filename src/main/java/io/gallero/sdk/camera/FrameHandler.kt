/*
 * Gates camera frame consumers behind an enabled flag. processFrame passes each preview frame to
 * the subclass's handleFrame only while the handler is enabled. processResult applies the same
 * gate to any block. Frame bundles the raw bytes with their dimensions, orientation, finder
 * geometry and camera module.
 */
package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF
import camera.CameraModule

abstract class FrameHandler() {

    @JvmField
    var enabled: Boolean = true

    data class Frame constructor(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect:Rect?,
        val visibleRect:RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int,
        val cameraModule: CameraModule,
        val analyzerFrameMirrored: Boolean
    ) {
        /**
         * Empty placeholder frame: zero-length bytes, no finder geometry, back camera.
         */
        constructor(): this(
            frame = byteArrayOf(),
            width = 0,
            height = 0,
            frameOrientation = 0,
            finderRect = null,
            visibleRect = null,
            finderInnerThresholdPx = 0,
            finderOuterThresholdPx = 0,
            cameraModule = CameraModule.BACK,
            analyzerFrameMirrored = false
        )

        /**
         * Compares only the byte array's length, not its contents, and skips cameraModule and
         * analyzerFrameMirrored. Two frames with different pixels but the same size and geometry
         * are therefore equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (Frame::class.java != other?.javaClass) {
                false
            } else {
                other as Frame
                when {
                    frame.size != other.frame.size -> false
                    width != other.width -> false
                    height != other.height -> false
                    frameOrientation != other.frameOrientation -> false
                    finderRect != other.finderRect -> false
                    visibleRect != other.visibleRect -> false
                    finderInnerThresholdPx != other.finderInnerThresholdPx -> false
                    else -> finderOuterThresholdPx == other.finderOuterThresholdPx
                }
            }
        }
        /**
         * Hashes the array length and the same seven fields that equals compares, so equal frames
         * get equal hashes.
         */
        override fun hashCode(): Int {
            var result: Int = frame.size.hashCode()
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + frameOrientation
            result = 31 * result + (finderRect?.hashCode() ?: 0)
            result = 31 * result + (visibleRect?.hashCode() ?: 0)
            result = 31 * result + finderInnerThresholdPx
            result = 31 * result + finderOuterThresholdPx
            return result
        }
    }

    open fun isEnabled() = enabled
    /**
     * Returns false without calling handleFrame while disabled. Otherwise it returns the
     * subclass's result.
     */
    fun processFrame(previewFrame: Frame): Boolean = if (!isEnabled()) false else handleFrame(previewFrame)
    fun processResult(block: () -> Boolean): Boolean = if (!isEnabled()) false else block()
    open fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    abstract fun handleFrame(previewFrame: Frame): Boolean
}
