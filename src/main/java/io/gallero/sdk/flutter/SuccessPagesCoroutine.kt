/*
 * Completes a pending Flutter method call with the given JSON object serialized to a string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal class SuccessPagesCoroutine(
    private val result: MethodChannel.Result,
    private val json: JsonObject
) {
    fun runCoroutine() {
        result.success(json.toString())
    }
}
