/*
 * Recognizes an EHIC in an image given as a URI string and reports to a result delegate. recognize
 * checks the license and decodes the image on the calling thread, then queues recognizeEhicImage
 * on the shared thread pool. That task configures the shared recognizer, recognizes the bitmap and
 * sends the JSON result or the caught exception on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.ehic

import android.graphics.Bitmap
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDEhicRecognizer {

  @JvmStatic
  fun recognize(
    imageFileUri: String,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate
  ) {

    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

    SBWrapper.runFunction(
      licenseInfo = licenseInfo,
      resultDelegate = resultDelegate
    ) {
      // A malformed URI string and, below, a bitmap that fails to decode both raise the URI
      // parsing error before any task is queued.
      val uri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()

      val cR = SBWrapper.application!!.contentResolver
      uri.toBitmapWithDecoding(cR)?.let { imageUriAsBitmap ->
        SBWrapper.threadPool.execute {
          recognizeEhicImage(
            imageUriAsBitmap = imageUriAsBitmap,
            imageFileUri = imageFileUri,
            resultDelegate = resultDelegate,
            configurationAsJSON = configurationAsJSON
          )
        }
      } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
  }


  private fun recognizeEhicImage(
    imageUriAsBitmap: Bitmap,
    imageFileUri: String,
    resultDelegate: SBResultDelegate,
    configurationAsJSON: JSONObject
  ) {
    try {
      val recognitionResult = SBDWrapper.ehicRecognizer.let {
        it.setConfiguration(EuropeanHealthInsuranceCardRecognizerConfiguration(configurationAsJSON))
        // A null recognition result becomes an exception naming the URI, which the catch reports
        // as a failure.
        it.recognizeBitmap(imageUriAsBitmap, 0)
      } ?: throw SBExceptions.SBWrapperBaseRuntimeException(
        "Cannot recognize EHIC on the given image: $imageFileUri"
      )

      SBResultDelegate.sendResultOnMainThread(
        resultDelegate,
        recognitionResult.toJson()
      )
    } catch (recognitionError: Exception) {
      SBResultDelegate.sendFailureOnMainThread(
        resultDelegate,
        recognitionError
      )
    } finally {
      // The bitmap is recycled only after the delegate has been sent a result or a failure.
      imageUriAsBitmap.recycle()
    }
  }
}
