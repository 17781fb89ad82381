/*
 * Routes Flutter method-channel calls to image recognition and document verification. onMethodCall
 * matches the method name and runs the handler for that name. Each recognizer handler converts the
 * argument map to a JSONObject, reads imageFileUri and configuration, and passes them to the
 * chosen recognizer type with a GalleroSDKPluginResultDelegate wrapping the MethodChannel.Result.
 * verifyDocument instead forwards the whole argument object. Results reach Flutter only through
 * that delegate, and the class keeps no state of its own.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk_wrapper.document.operations.doc_data_extractor.SBDDocumentDataExtractor
import io.gallero.sdk_wrapper.document.operations.recognizers.check.SBDCheckRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.credit_card.SBDCreditCardRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor.SBDDocDataExtractorRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.ehic.SBDEhicRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert.SBDMedicalCertRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.mrz.SBDMrzRecognizer

import org.json.JSONObject

/**
 * Activity-result handling comes by delegation from the constructor argument, while this class
 * does only dispatch; each call builds its own JSON and delegate.
 */
class ImageRecognizerPlugin(coroutineResultHandler: CoroutineResultHandler) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {

    /**
     * Returns true when the name matched and a handler ran; the reply to Flutter goes through
     * methodResult by way of the handler's delegate, not through this return value.
     */
    override suspend fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ): Boolean {
        // Names must match exactly; for example "verifyDocument" reaches verifyDocument, while an
        // unknown name passes every branch.
        when (call.method) {
            "recognizeMrzOnImage" -> {
                recognizeMrzOnImage(call,result)
                return true
            }
            "recognizeHealthInsuranceCardOnImage" -> {
                recognizeHealthInsuranceCardOnImage(call,result)
                return true
            }
            "recognizeMedicalCertificateOnImage" -> {
                recognizeMedicalCertificateOnImage(call,result)
                return true
            }
            "extractDocumentDataFromImage" -> {
                extractDocumentDataFromImage(call,result)
                return true
            }
            "verifyDocument" -> {
                verifyDocument(call,result)
                return true
            }
            "recognizeCheckOnImage" -> {
                recognizeCheckOnImage(call,result)
                return true
            }
            "recognizeCreditCardOnImage" -> {
                recognizeCreditCardOnImage(call,result)
                return true
            }
        }
        // False signals that the name was not handled here, and methodResult is left unanswered by
        // this class.
        return false
    }

    private fun extractDocumentDataFromImage(call: MethodCall, methodResult: MethodChannel.Result) {
        // The cast throws when the arguments are not a map, so a null or scalar argument gets no
        // error reply from this method.
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        // getString throws JSONException when the key is missing instead of returning null, so the
        // error branch below is reached for an empty string.
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        // configuration must arrive as a nested map, because getJSONObject throws if it is absent
        // or not an object.
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            // The delegate wraps methodResult, so the recognizer reports success or failure to
            // Flutter through it rather than by returning a value.
            SBDDocDataExtractorRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            // Replies with a named error instead of calling the recognizer, for example when
            // imageFileUri is "".
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    /**
     * Uses the same argument reading and error reply as extractDocumentDataFromImage; only the
     * recognizer type differs.
     */
    private fun recognizeCheckOnImage(call: MethodCall, methodResult: MethodChannel.Result) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            SBDCheckRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    private fun recognizeCreditCardOnImage(call: MethodCall, methodResult: MethodChannel.Result) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            SBDCreditCardRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    /**
     * Uses the same argument handling as the other single-image handlers, routed to
     * SBDEhicRecognizer.
     */
    private fun recognizeHealthInsuranceCardOnImage(
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            SBDEhicRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    /**
     * Uses the same argument handling as the other single-image handlers, routed to
     * SBDMedicalCertRecognizer.
     */
    private fun recognizeMedicalCertificateOnImage(
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            SBDMedicalCertRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    /**
     * Uses the same argument handling as the other single-image handlers, routed to
     * SBDMrzRecognizer.
     */
    private fun recognizeMrzOnImage(call: MethodCall, methodResult: MethodChannel.Result) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        val imageFileUri: String? = jsonObject.getString("imageFileUri")
        val configuration: JSONObject = jsonObject.getJSONObject("configuration")
        if (!imageFileUri.isNullOrEmpty()) {
            SBDMrzRecognizer.recognize(
                imageFileUri,
                configuration,
                GalleroSDKPluginResultDelegate(methodResult)
            )
        } else {
            methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
        }
    }

    /**
     * Unlike the other handlers, this passes the whole argument object through with no
     * imageFileUri or configuration check, so any key checking is left to
     * SBDDocumentDataExtractor.verifyDocument.
     */
    private fun verifyDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        val argument = call.arguments as Map<*, *>
        val jsonObject = JSONObject(argument)
        SBDDocumentDataExtractor.verifyDocument(
            jsonObject,
            GalleroSDKPluginResultDelegate(methodResult)
        )
    }


}
