/*
 * Gson adapter that stores a ParametricFilter as one flat JSON object. The string "_type" field
 * names the filter and every other field is a parameter. Reading collects the fields into an
 * ordered map and builds the filter through ParametricFilter.invoke. Writing emits "_type" first,
 * followed by the scalar values from the filter's toJson.
 */
package io.gallero.sdk.flutter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.imagefilters.ParametricFilter
import org.json.JSONObject

class ParametricFilterTypeAdapter : TypeAdapter<ParametricFilter>() {

    private val gson = Gson()


    /**
     * Turns the next JSON value into a plain Kotlin value. Nested objects and arrays stay as Gson
     * trees.
     */
    private fun readElement(input: JsonReader): Any? {
        return when (input.peek()) {
            JsonToken.BEGIN_OBJECT -> gson.fromJson(input, JsonObject::class.java)
            JsonToken.BEGIN_ARRAY -> gson.fromJson(input, JsonArray::class.java)
            JsonToken.STRING -> input.nextString()
            JsonToken.NUMBER -> {
                // A number is read as text so its type can be chosen: "3" becomes Long 3 and "0.5"
                // becomes Double 0.5.
                val n = input.nextString()
                if (n.contains('.')) n.toDouble() else n.toLong()
            }
            JsonToken.BOOLEAN -> input.nextBoolean()
            JsonToken.NULL -> {
                input.nextNull()
                null
            }
            else -> throw IllegalStateException("Unexpected token: ${input.peek()}")
        }
    }

    /**
     * Returns null when no string "_type" is present. A non-string "_type" is kept as a parameter,
     * leaving type null.
     */
    override fun read(input: JsonReader): ParametricFilter? {
        val params: MutableMap<String, Any?> = linkedMapOf()
        var type: String? = null
        input.beginObject()
        while (input.hasNext()) {
            when (val name = input.nextName()) {
                "_type" -> when (input.peek()) {
                    JsonToken.STRING -> type = input.nextString()
                    else -> params[name] = readElement(input)
                }
                else -> params[name] = readElement(input)
            }
        }
        input.endObject()
        return type?.let {
            // Added last, so the map keeps the input field order with "_type" at the end.
            params["_type"] = type
            ParametricFilter.invoke(params)
        }
    }

    override fun write(out: JsonWriter, value: ParametricFilter) {
        out.beginObject()
        out.name("_type").value(value._type)
        val params = value.toJson()
        val names = params.keys()
        while (names.hasNext()) {
            val name = names.next() as String
            val p = params[name]
            // Integers are widened to Long and Float or Double values are narrowed to float
            // precision. JSON nulls are written as a raw null literal. Any other value type, such
            // as a nested object, is not written.
            when (p) {
                is Int, is Long -> out.name(name).value((p as Number).toLong())
                is Boolean -> out.name(name).value(p as Boolean)
                is Float, is Double -> out.name(name).value((p as Number).toFloat())
                JSONObject.NULL -> out.name(name).jsonValue(params.get(name).toString())
                is String -> out.name(name).value(p)
                else -> Unit
            }
        }
        out.endObject()
    }
}
