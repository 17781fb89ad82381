/*
 * Wraps a native text pattern scanner whose handle is managed by SelfDisposable. ctor creates the
 * handle, configureNative pushes the stored configuration into it, and dtor frees it. Every public
 * call goes through runDisposing, which passes the native pointer to a JNI function.
 * setConfiguration keeps a clone for configureNative and also applies the new settings right away.
 */
package io.gallero.textpattern

import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult

class JniTextPatternScanner : SelfDisposable() {
    private var configuration = TextPatternScannerConfiguration()

    override fun ctor(): Long {
        return nativeCtor()
    }

    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, configuration)
    }

    fun setConfiguration(config: TextPatternScannerConfiguration) {
        configuration = config.clone()
        return runDisposing { nativeImplPtr ->
            return@runDisposing jniSetConfiguration(nativeImplPtr, config)
        }
    }

    /**
     * The nv21 buffer holds a width×height frame. The orientation and the optional finderRect are
     * passed to native code unchanged.
     */
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ): TextPatternScannerResult {
        return runDisposing { nativeImplPtr ->
            jniScan(nativeImplPtr, nv21, width, height, orientation, finderRect)
        }
    }

    /**
     * This clears queued recognition state on the native side and leaves the configuration as it
     * is.
     */
    fun cleanRecognitionQueue() {
        runDisposing { nativeImplPtr ->
            jniCleanRecognitionQueue(nativeImplPtr)
        }
    }

    private external fun nativeCtor(): Long
    external override fun dtor(nativeImplPtr: Long)
    private external fun jniSetConfiguration(nativeImplPtr: Long, config: TextPatternScannerConfiguration)
    private external fun jniScan(nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): TextPatternScannerResult
    private external fun jniCleanRecognitionQueue(nativeImplPtr: Long)
}
