/*
 * Converts DocumentDataExtractorConfiguration to and from JSON for Gson by going through org.json.
 * Reading parses the value into a Gson tree, turns it back into text and passes a JSONObject to
 * the configuration's constructor. Writing inserts the configuration's own toJson output into the
 * stream unchanged.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import org.json.JSONObject

@Instrumented
class SBDDocumentDataExtractorConfigurationTypeAdapter : TypeAdapter<DocumentDataExtractorConfiguration>() {

    override fun read(reader: JsonReader?): DocumentDataExtractorConfiguration? =
        reader?.let {
            // A JSON null still has to be consumed so the reader moves past it, and a non-object
            // value makes asJsonObject throw.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                return@let null
            }

            val json = JsonParser.parseReader(reader).asJsonObject.toString()
            DocumentDataExtractorConfiguration(JSONObject(json))
        }

    override fun write(writer: JsonWriter?, value: DocumentDataExtractorConfiguration?) {
        if (value != null) {
            writer?.jsonValue(JSONObjectInstrumentation.toString(value.toJson()))
        } else {
            writer?.nullValue()
        }
    }
}
