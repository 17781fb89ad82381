/*
 * Converts the OCR Page model between Gson streams and org.json. Reading parses the next JSON
 * object, rebuilds it as a JSONObject and passes it to the Page constructor. Writing emits the
 * page's own toJson text as raw JSON.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.ocr.model.Page

import org.json.JSONObject

internal class SBDOcrPageTypeAdapter : TypeAdapter<Page>() {

    override fun read(reader: JsonReader?): Page? =
                if (reader == null) {
                    null
                } else {
                    if (reader.peek() == JsonToken.NULL) {
                        // The null token has to be consumed so the reader moves past it before
                        // null is returned.
                        reader.skipValue()
                        null
                    } else {
                        // asJsonObject throws for arrays or primitives, so only JSON objects can
                        // be read.
                        JSONObject(JsonParser.parseReader(reader).asJsonObject.toString()).let { json ->
                            Page(json)
                        }
                    }
                }

    override fun write(writer: JsonWriter?, value: Page?) {
        value ?: run { writer?.nullValue(); return }
        writer?.jsonValue(value.toJson().toString())
    }

}
