/*
 * Gson adapter between a JSON object with numeric "width" and "height" and Page.Size, using
 * Int.MAX_VALUE to mark an unset dimension when reading and writing.
 */
package io.gallero.sdk.flutter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.Page

class PageSizeAdapter : TypeAdapter<Page.Size>() {

    override fun read(reader: JsonReader?): Page.Size {
        reader?.beginObject()
        // A dimension missing from the object stays Int.MAX_VALUE. Values are read as doubles and
        // truncated, so 1080.9 becomes 1080.
        var width = Int.MAX_VALUE
        var height = Int.MAX_VALUE
        while (reader != null && reader.hasNext()) {
            when (reader.nextName()) {
                "width" -> width = reader.nextDouble().toInt()
                "height" -> height = reader.nextDouble().toInt()
            }
        }
        reader?.endObject()
        // A null reader skips parsing and yields Size(Int.MAX_VALUE, Int.MAX_VALUE), which write
        // turns back into null.
        return Page.Size(width, height)
    }

    override fun write(writer: JsonWriter?, value: Page.Size?) {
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
