/*
 * Declares what a detector wrapper must support: attaching with an argument map, detaching,
 * toggling continuous focus and controlling the flash. It also provides two default helpers that
 * call a Flutter method over a MethodChannel and suspend the coroutine until the Flutter side
 * answers. One helper serializes a JsonObject with the implementer's gson. The other sends the
 * given string as it is.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.suspendCancellableCoroutine

interface IDetectorWrapper {

    val gson: Gson

    fun attach(arguments: HashMap<String, Any>)
    fun detach()

    fun toggleContinuousFocus()

    fun flashEnabled(enabled: Boolean)
    fun isFlashAvailable(): Boolean

    // Suspends until the Flutter side answers; errors and missing handlers resume with null.
    suspend fun <T> callMethodSync(channel: MethodChannel, methodName: String, json: JsonObject): T? {
        // suspendCancellableCoroutine turns the one-shot MethodChannel.Result callback into a
        // suspend return value, and exactly one of the three callbacks resumes it; the empty
        // lambda means nothing extra is done if the coroutine is cancelled meanwhile.
        return suspendCancellableCoroutine { continuation ->
            channel.invokeMethod(methodName, gson.toJson(json), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    // The cast to T is unchecked because of erasure, so a result of the wrong type
                    // is only detected where the caller uses it.
                    continuation.resume(result as T?) {}
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    continuation.resume(null) {}
                }

                override fun notImplemented() {
                    continuation.resume(null) {}
                }
            })
        }
    }

    /**
     * Same as the JsonObject overload, except the payload string is passed through unchanged
     * without Gson serialization.
     */
    suspend fun <T> callMethodSync(channel: MethodChannel, methodName: String, json: String): T? {
        return suspendCancellableCoroutine { continuation ->
            channel.invokeMethod(methodName, json, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    continuation.resume(result as T?) {}
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    continuation.resume(null) {}
                }

                override fun notImplemented() {
                    continuation.resume(null) {}
                }
            })
        }
    }

}
