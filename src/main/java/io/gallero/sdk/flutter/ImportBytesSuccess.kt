/*
 * Sends the imported page back to Flutter as the serialized string of its JSON object.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

class ImportBytesSuccess(private val result: MethodChannel.Result, private val json: JsonObject) {

    suspend fun invokeWith(coroutineScope: CoroutineScope) {
        result.success(json.toString())
    }
}
