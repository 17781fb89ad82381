/*
 * Wraps a native document-quality analyzer reached through a Long pointer that SelfDisposable
 * manages: ctor creates it via ctorNative, dtor frees it, and configureNative pushes the stored
 * config into it. Each public analyze method hands the pointer that runDisposing supplies to a
 * matching external function for NV21, BGR, JPEG or Bitmap input, and passes back the native
 * result, which may be null. The config property stores and returns clones, so callers never share
 * the held object.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable

internal class JniDocumentQualityAnalyzer() : SelfDisposable() {

    private external fun ctorNative(): Long
    override fun ctor(): Long = ctorNative()
    override external fun dtor(nativeImplPtr: Long)
    /**
     * Reads the config property, so the native instance receives whatever configuration was last
     * assigned on the Kotlin side.
     */
    override fun configureNative(nativeImplPtr: Long) {
        setConfig(nativeImplPtr, config)
    }

    /**
     * The getter hands out a clone, so editing the returned object has no effect until it is
     * assigned back.
     */
    var config: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration.default()
        get() = runDisposing { field.clone() }
        set(value) {
            // Storing a clone before the native call keeps a private copy that configureNative can
            // later reapply.
            field = value.clone()
            runDisposing { setConfig(it, value) }
        }

    private external fun analyzeOnNv21(
            nativeImplPtr: Long,
            buffer: ByteArray,
            bufferWidth: Int,
            bufferHeight: Int,
            imageOrientation: Int
    ): DocumentQualityAnalyzerResult?

    private external fun analyzeOnBgr(
            nativeImplPtr: Long,
            buffer: ByteArray,
            bufferWidth: Int,
            bufferHeight: Int,
            imageOrientation: Int
    ): DocumentQualityAnalyzerResult?

    private external fun analyzeOnJpeg(
            nativeImplPtr: Long,
            buffer: ByteArray,
            imageOrientation: Int
    ): DocumentQualityAnalyzerResult?

    private external fun analyzeOnBitmap(
            nativeImplPtr: Long,
            bitmap: Bitmap,
            imageOrientation: Int
    ): DocumentQualityAnalyzerResult?

    private external fun setConfig(nativeImplPtr: Long, config: DocumentQualityAnalyzerConfiguration)

    fun analyze(nv21: ByteArray, bufferWidth: Int, bufferHeight: Int, imageOrientation: Int): DocumentQualityAnalyzerResult? {
        return runDisposing { analyzeOnNv21(it, nv21, bufferWidth, bufferHeight, imageOrientation) }
    }

    /**
     * This public method shares its name with a private external; Kotlin tells them apart because
     * the external takes the Long pointer first.
     */
    fun analyzeOnBgr(bgr: ByteArray, bufferWidth: Int, bufferHeight: Int, imageOrientation: Int): DocumentQualityAnalyzerResult? {
        return runDisposing { analyzeOnBgr(it, bgr, bufferWidth, bufferHeight, imageOrientation) }
    }

    fun analyzeOnJpeg(jpeg: ByteArray, imageOrientation: Int): DocumentQualityAnalyzerResult? {
        return runDisposing { analyzeOnJpeg(it, jpeg, imageOrientation) }
    }

    fun analyzeOnBitmap(bitmap: Bitmap, imageOrientation: Int): DocumentQualityAnalyzerResult? {
        return runDisposing { analyzeOnBitmap(it, bitmap, imageOrientation) }
    }
}
