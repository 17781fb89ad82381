/*
 * Sends a pages result to Flutter as a serialized JSON string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

class PagesSuccessResponder(
    private val result: MethodChannel.Result,
    private val json: JsonObject
) {
    fun runWith() {
        result.success(json.toString())
    }
}
