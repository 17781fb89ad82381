package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

/**
 * Recognizes European Health Insurance Cards on camera frames and images.
 */
interface HealthInsuranceCardScanner {

    fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration)

    /**
     * Recognizes a card on an NV21 camera frame; results accumulate over consecutive frames.
     */
    fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult?

    /**
     * Recognizes a card on one image.
     */
    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult?
}
