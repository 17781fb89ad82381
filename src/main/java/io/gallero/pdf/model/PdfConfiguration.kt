package io.gallero.pdf.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * The settings of a generated PDF, kept as the caller sends them (the Flutter map or the
 * wrapper's JSON object) for the native PDF generator to read. default() holds none, so the
 * generator's own defaults apply.
 */
@JsonAdapter(PdfConfiguration.Deserializer::class)
class PdfConfiguration(val values: Map<String, Any?> = emptyMap()) {

    /**
     * Reads the whole JSON object into values, as the Map constructor takes it.
     */
    class Deserializer : JsonDeserializer<PdfConfiguration> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PdfConfiguration =
            PdfConfiguration(context.deserialize<Map<String, Any?>>(json, Map::class.java))
    }

    companion object {
        @JvmStatic
        fun default(): PdfConfiguration = PdfConfiguration()
    }
}
