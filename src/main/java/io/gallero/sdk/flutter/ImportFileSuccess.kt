/*
 * Returns the imported page to Flutter as the string form of its JSON object, unchanged.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

class ImportFileSuccess(private val result: MethodChannel.Result, private val json: JsonObject) {

    suspend fun invokeWith(coroutineScope: CoroutineScope) {
        result.success(json.toString())
    }
}
