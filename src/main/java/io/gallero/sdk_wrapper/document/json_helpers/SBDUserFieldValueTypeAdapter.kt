/*
 * Converts UserFieldValue between Gson streams and JSON. Reading parses the next JSON object, maps
 * it through JsonConverter.toMap and builds the value with UserFieldValue.invoke. Writing emits
 * toJson output as raw JSON.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import json.JsonConverter

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.tiff.model.UserFieldValue

import org.json.JSONObject

internal class SBDUserFieldValueTypeAdapter : TypeAdapter<UserFieldValue>() {

    override fun read(reader: JsonReader?): UserFieldValue? =
        if (reader == null) {
            null
        } else {
            if (reader.peek() == JsonToken.NULL) {
                // The null token is skipped so the reader advances past it.
                reader.skipValue()
                null
            } else {
                // A value that is not a JSON object makes asJsonObject throw.
                JSONObject(JsonParser.parseReader(reader).asJsonObject.toString()).let { json ->
                    UserFieldValue.invoke(JsonConverter.toMap(json))
                }
            }
        }

    override fun write(writer: JsonWriter?, value: UserFieldValue?) {
        value ?: run { writer?.nullValue(); return }
        writer?.jsonValue(value.toJson().toString())
    }

}
