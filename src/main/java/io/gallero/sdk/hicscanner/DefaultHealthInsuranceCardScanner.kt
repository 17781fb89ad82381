package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import io.gallero.hicscanner.JniHealthInsuranceCardScanner
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

/**
 * The scanner over the native engine, starting with the default configuration.
 */
class DefaultHealthInsuranceCardScanner : HealthInsuranceCardScanner {

    /**
     * Replaced as a whole by setConfiguration; every method locks on this instance.
     */
    private var scanner = JniHealthInsuranceCardScanner(EuropeanHealthInsuranceCardRecognizerConfiguration.default())

    @Synchronized
    override fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        scanner = JniHealthInsuranceCardScanner(configuration)
    }

    @Synchronized
    override fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult =
        scanner.recognize(nv21, width, height, orientation)

    @Synchronized
    override fun recognizeBitmap(bitmap: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult =
        scanner.recognizeBitmap(bitmap, orientation)
}
