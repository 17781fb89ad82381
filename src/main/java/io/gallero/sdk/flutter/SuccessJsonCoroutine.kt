/*
 * Completes a pending Flutter method call successfully, sending the JSON object serialized as a
 * string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal class SuccessJsonCoroutine(
    private val result: MethodChannel.Result,
    private val json: JsonObject
) {
    fun runCoroutine() {
        result.success(json.toString())
    }
}
