/*
 * The native instance is created without a configuration; ctor() treats a zero handle from
 * nativeCtor as failure and throws IllegalStateException. Scan settings travel with each call
 * instead. scan passes an NV21 frame, its size, orientation, parameters and an optional finder
 * rect, while scanFromBitmap passes a bitmap, orientation and parameters, each with the native
 * handle.
 */
package io.gallero.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.mc.MedicalCertificateScanningResult

/**
 * Native medical certificate scanner; every public call is synchronized on the instance and goes
 * through runDisposing with the native handle.
 */
class JniMedicalCertificateScanner : SelfDisposable() {

    /**
     * A zero from nativeCtor becomes an exception instead of being kept as a handle.
     */
    override fun ctor(): Long =
        nativeCtor().takeIf { it != 0L } ?: throw IllegalStateException("Failed to create native resources.")

    override external fun dtor(nativeImplPtr: Long)

    private external fun nativeCtor(): Long

    @Synchronized
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        finderRect: Rect?
    ): MedicalCertificateScanningResult {
        // finderRect is handed to native code as given, null included; the bitmap path takes no
        // such rect.
        return runDisposing { ptr -> scanNv21(ptr, nv21, width, height, orientation, parameters, finderRect) }
    }
    private external fun scanNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
                                  parameters: MedicalCertificateScanningParameters, finderRect: Rect?): MedicalCertificateScanningResult

    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult {
        return runDisposing { ptr -> scanBitmap(ptr, bitmap, orientation, parameters) }
    }
    private external fun scanBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int,
                                    parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult
}
