/*
 * Sends the OCR result to Flutter as a serialized JSON string.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class OcrSuccessResponder(
    private val result: MethodChannel.Result,
    private val json: JSONObject
) {
    fun runWith() {
        result.success(json.toString())
    }
}
