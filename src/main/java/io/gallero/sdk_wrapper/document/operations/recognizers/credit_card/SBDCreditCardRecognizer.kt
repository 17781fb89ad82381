/*
 * Scans a credit card in an image given as a URI string and reports to a result delegate.
 * recognize checks the license, decodes the image on the calling thread and queues the scan on the
 * shared thread pool, so it returns before any result exists. scanCreditCardImage then sends the
 * JSON result or the caught error on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.credit_card

import android.graphics.Bitmap
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDCreditCardRecognizer {

  @JvmStatic
  fun recognize(
    imageFileUri: String,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate
  ) {

    // A null license info stops the call here, before the URI is even parsed.
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

    SBWrapper.runFunction(
      licenseInfo = licenseInfo,
      resultDelegate = resultDelegate
    ) {

      val uri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()

      val cR = SBWrapper.application!!.contentResolver
      // A bitmap that fails to decode gives the same URI parsing error as a malformed string.
      uri.toBitmapWithDecoding(cR)?.let { imageUriAsBitmap ->
        SBWrapper.threadPool.execute {
          scanCreditCardImage(
            imageUriAsBitmap = imageUriAsBitmap,
            imageFileUri = imageFileUri,
            resultDelegate = resultDelegate,
            configurationAsJSON = configurationAsJSON
          )
        }
      } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
  }


  private fun scanCreditCardImage(
    imageUriAsBitmap: Bitmap,
    imageFileUri: String,
    resultDelegate: SBResultDelegate,
    configurationAsJSON: JSONObject
  ) {
    try {
      val recognitionResult = SBDWrapper.creditCardScanner.let {
        // The shared scanner is configured just before scanning so that this request's JSON
        // settings apply.
        it.setConfiguration(CreditCardScannerConfiguration(configurationAsJSON))
        it.scanFromBitmap(imageUriAsBitmap, 0)
      } ?: throw SBExceptions.SBWrapperBaseRuntimeException(
        "Cannot recognize credit card on the given image: $imageFileUri"
      )
      // use closes the result once toJson has built the payload.
      SBResultDelegate.sendResultOnMainThread(
        resultDelegate,
        recognitionResult.use { it.toJson() }
      )
    } catch (recognitionError: Exception) {
      SBResultDelegate.sendFailureOnMainThread(
        resultDelegate,
        recognitionError
      )
    } finally {
      // Recycled after either callback, since this bitmap was decoded only for this scan.
      imageUriAsBitmap.recycle()
    }
  }

}
