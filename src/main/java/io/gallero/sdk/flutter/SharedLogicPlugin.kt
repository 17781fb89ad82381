/*
 * Forwards two Flutter method-channel calls, barcode detection on an image file and taking a
 * snapshot, to SDK wrapper operations run on the Default dispatcher. Each operation gets a
 * GalleroSDKPluginResultDelegate wrapping the channel result, and reports its outcome through it.
 * onMethodCall returns false for any other method name so the caller can try other handlers.
 * Failures while reading the detection arguments or starting detection go back to Flutter as an
 * error on the Main dispatcher.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.barcode_detection.SBDBarcodesDetection
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SharedLogicPlugin(coroutineResultHandler: CoroutineResultHandler) :
    ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {


    private suspend fun detectBarcodesOnImages(call: MethodCall, result: MethodChannel.Result) {
        withContext(Dispatchers.Default) {
            try {
                // A null or non-map argument fails this cast and ends up in the catch below.
                val json = JSONObject(call.arguments as Map<*, *>)
                // getString and getJSONObject throw JSONException when a key is missing, which is
                // also caught below.
                val imageFileUri = json.getString("imageFileUri")
                val configuration = json.getJSONObject("configuration")
                SBDBarcodesDetection.detectOnImage(
                    imageFileUri,
                    configuration,
                    GalleroSDKPluginResultDelegate(result)
                )
            } catch (e: Throwable) {
                // Errors are reported back to Flutter on the main thread
                withContext(Dispatchers.Main) {
                    // The error code is always the IllegalStateException name, whatever the real
                    // exception type, and the message may be null.
                    result.error(
                        IllegalStateException::class.java.simpleName,
                        e.message, null
                    )
                    LoggerProvider.getLogger().logException(e)
                }
            }
        }
    }

    private suspend fun makeSnapshot(result: MethodChannel.Result) {
        withContext(Dispatchers.Default) {
            SBDImageOperations.makeSnapshot(GalleroSDKPluginResultDelegate(result))
        }
    }


    override suspend fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ): Boolean {
        when (call.method) {
            "detectBarcodesOnImages" -> {
                detectBarcodesOnImages(call, result)
            }
            "makeSnapshot" -> {
                makeSnapshot(result)
            }
            else -> {
                // Returning false tells the caller this plugin did not handle the call.
                return false
            }
        }
        return true
    }
}
