/*
 * Converts ParametricFilter between Gson streams and its own JSON form. Reading parses the next
 * JSON object into a JSONObject, turns it into a map with JsonConverter.toMap and builds the
 * filter through ParametricFilter.invoke. Writing emits the filter's toJson text as raw JSON.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import json.JsonConverter

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.imagefilters.ParametricFilter

import org.json.JSONObject

internal class SBDParametricFilterTypeAdapter : TypeAdapter<ParametricFilter>() {

    override fun read(reader: JsonReader?): ParametricFilter? =
        if (reader == null) {
            null
        } else {
            if (reader.peek() == JsonToken.NULL) {
                // The null token is skipped so the reader stays aligned for the next value.
                reader.skipValue()
                null
            } else {
                JSONObject(JsonParser.parseReader(reader).asJsonObject.toString()).let { json ->
                    ParametricFilter.invoke(JsonConverter.toMap(json))
                }
            }
        }

    override fun write(writer: JsonWriter?, value: ParametricFilter?) {
        // A null filter is written as JSON null, and a null writer makes the whole call do
        // nothing.
        value ?: run { writer?.nullValue(); return }
        writer?.jsonValue(value.toJson().toString())
    }

}
