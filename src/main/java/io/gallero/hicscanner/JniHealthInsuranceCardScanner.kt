/*
 * The constructor clones the given configuration, and ctor() hands that copy to the native
 * constructor, treating a zero handle as failure. recognize takes an NV21 frame with its size and
 * orientation, and recognizeBitmap takes a bitmap and orientation. Each passes its input with the
 * native handle to the matching native call.
 */
package io.gallero.hicscanner

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

/**
 * Native health insurance card recognizer; every public call is synchronized on the instance and
 * goes through runDisposing with the native handle.
 */
class JniHealthInsuranceCardScanner(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) : SelfDisposable() {
    /**
     * Held as a clone, so later edits to the caller's object itself do not change what ctor()
     * sends.
     */
    internal val configuration = configuration.clone()

    /**
     * A zero handle means native creation failed, and it is reported as IllegalStateException.
     */
    override fun ctor(): Long =
        ctor(configuration).takeIf { it != 0L } ?: throw IllegalStateException("Failed to create native resources.")

    override external fun dtor(nativeImplPtr: Long)

    @Throws(NullPointerException::class, IllegalStateException::class)
    private external fun ctor(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration): Long

    @Synchronized
    fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult {
        return runDisposing { ptr -> recognizeNv21(ptr, nv21, width, height, orientation) }
    }
    private external fun recognizeNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult

    @Synchronized
    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult {
        return runDisposing { ptr -> recognizeBitmap(ptr, bitmap, orientation) }
    }
    private external fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult
}
