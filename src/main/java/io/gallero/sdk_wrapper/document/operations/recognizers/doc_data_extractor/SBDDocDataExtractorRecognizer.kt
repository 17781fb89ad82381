/*
 * Extracts document data from an image given as a URI string and reports to a result delegate.
 * recognize checks the license, parses the URI and decodes a bitmap on the calling thread, then
 * queues extractDocumentData on the shared thread pool and returns at once. That task configures
 * the shared extractor, runs a single-shot extraction and sends the JSON result or any caught
 * exception on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor

import android.graphics.Bitmap
import io.gallero.sdk.documentdata.DocumentDataExtractionMode
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocDataExtractorRecognizer {

  @JvmStatic
  fun recognize(
    imageFileUri: String,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate
  ) {

    // No license info means no parsing, decoding or queued work.
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

    SBWrapper.runFunction(
      licenseInfo = licenseInfo,
      resultDelegate = resultDelegate
    ) {
      val uri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()

      val cR = SBWrapper.application!!.contentResolver
      uri.toBitmapWithDecoding(cR)?.let { imageUriAsBitmap ->
        SBWrapper.threadPool.execute {
          extractDocumentData(
            imageUriAsBitmap = imageUriAsBitmap,
            imageFileUri = imageFileUri,
            resultDelegate = resultDelegate,
            configurationAsJSON = configurationAsJSON
          )
        }
      } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
  }


  private fun extractDocumentData(
    imageUriAsBitmap: Bitmap,
    imageFileUri: String,
    resultDelegate: SBResultDelegate,
    configurationAsJSON: JSONObject
  ) {
    try {
      // Configuration comes before extraction so the shared extractor uses this request's
      // settings; a null result is turned into an exception naming the URI.
      val recognitionResult = SBDWrapper.docDataExtractor.let {
        it.setConfiguration(DocumentDataExtractorConfiguration(configurationAsJSON))
        it.extractFromBitmap(imageUriAsBitmap, mode = DocumentDataExtractionMode.SINGLE_SHOT)
      } ?: throw SBExceptions.SBWrapperBaseRuntimeException(
        "Cannot recognize Document on the given image: $imageFileUri"
      )

      // use closes the result after toJson builds the payload sent to the delegate.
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
      // Runs on both the success and the failure path.
      imageUriAsBitmap.recycle()
    }
  }
}
