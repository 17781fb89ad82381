package io.gallero.sdk.flutter

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Byte arrays (barcode images, raw bytes) travel to Dart as one Base64 string instead of a JSON
 * array of numbers.
 */
class ByteArrayToBase64TypeAdapter : TypeAdapter<ByteArray>() {

    override fun write(out: JsonWriter, value: ByteArray?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(Base64.encodeToString(value, Base64.NO_WRAP))
        }
    }

    override fun read(reader: JsonReader): ByteArray? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return Base64.decode(reader.nextString(), Base64.NO_WRAP)
    }
}
