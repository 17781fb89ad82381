/*
 * Gson adapter between a JSON object with numeric "width" and "height" and
 * PageStorageProcessor.Configuration.Size. Int.MAX_VALUE marks an unset dimension in both
 * directions.
 */
package io.gallero.sdk.flutter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

class PageProcessorSizeAdapter : TypeAdapter<PageStorageProcessor.Configuration.Size>() {

    override fun read(reader: JsonReader?): PageStorageProcessor.Configuration.Size {
        reader?.beginObject()
        // Doubles start at Double.MAX_VALUE, which toInt clamps to Int.MAX_VALUE; so {"width":
        // 1920.7} reads as Size(1920, Int.MAX_VALUE).
        var width = Double.MAX_VALUE
        var height = Double.MAX_VALUE
        while (reader != null && reader.hasNext()) {
            when (reader.nextName()) {
                "width" -> width = reader.nextDouble()
                "height" -> height = reader.nextDouble()
            }
        }
        reader?.endObject()
        return PageStorageProcessor.Configuration.Size(width.toInt(), height.toInt())
    }

    override fun write(writer: JsonWriter?, value: PageStorageProcessor.Configuration.Size?) {
        // With a null writer or value nothing is written.
        writer?.let { w ->
            value?.let { v ->
                // A size with both dimensions unset is written as null
                if (v.width == Int.MAX_VALUE && v.height == Int.MAX_VALUE) {
                    w.nullValue()
                } else {
                    w.beginObject()
                    w.name("width")?.value(v.width)
                    w.name("height")?.value(v.height)
                    w.endObject()
                }
            }
        }
    }
}
