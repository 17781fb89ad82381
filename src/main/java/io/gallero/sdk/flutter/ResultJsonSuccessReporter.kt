/*
 * Returns a Gson JsonObject to Flutter as the success value of a method call, serialized to a JSON
 * string. It switches no dispatcher itself, so the caller chooses the thread.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal class ResultJsonSuccessReporter(val result: MethodChannel.Result, val json: JsonObject) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ResultJsonSuccessReporter(result, json).invoke1(p1)
    }

    private fun invoke1(p1: CoroutineScope) {
        result.success(json.toString())
    }

}
