/*
 * Sends the detection JSON to Flutter as a serialized string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

class DetectSuccessResponder(
    private val result: MethodChannel.Result,
    private val json: JsonObject
) {
    fun runWith() {
        result.success(json.toString())
    }
}
