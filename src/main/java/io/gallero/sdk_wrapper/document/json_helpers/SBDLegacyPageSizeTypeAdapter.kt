/*
 * Gson adapter for Page.Size as a {"width","height"} object. Reading needs both keys as integers,
 * and writing builds the object with org.json and writes it raw.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import io.gallero.sdk.persistence.page.legacy.Page
import org.json.JSONObject

@Instrumented
class SBDLegacyPageSizeTypeAdapter : TypeAdapter<Page.Size>() {

    override fun read(reader: JsonReader?): Page.Size? =
        reader?.let {
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                return@let null
            }

            val jsonObject = JsonParser.parseReader(reader).asJsonObject
            Page.Size(jsonObject["width"].asInt,  jsonObject["height"].asInt)
        }

    /**
     * A size whose width and height are both Int.MAX_VALUE is written as null.
     */
    @Suppress("DEPRECATION")
    override fun write(writer: JsonWriter?, value: Page.Size?) {
        // Example: Size(1024, 768) writes {"width":1024,"height":768}; a null size and a size with
        // both sides at Int.MAX_VALUE both write null, so the latter reads back as null rather
        // than as a size.
        val json = value.takeUnless {
            it == null || it.width == Int.MAX_VALUE && it.height == Int.MAX_VALUE
        }?.let {
            val json = JSONObject()
            json.put("width", it.width)
            json.put("height", it.height)
            JSONObjectInstrumentation.toString(json)
        }
        // jsonValue returns the writer, so nullValue runs only when there is no JSON to write.
        json?.let { writer?.jsonValue(it) } ?: writer?.nullValue()
    }
}
