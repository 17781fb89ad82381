/*
 * Reads and writes ImageFilterType enums using legacy names: COLOR_ENHANCED is written and read as
 * "COLOR" and PURE_GRAYSCALE as "PURE_GRAY", and every other constant uses its own name.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDLegacyImageFilterTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T): String? {
        return if (value == ImageFilterType.COLOR_ENHANCED) {
            "COLOR"
        } else if (value == ImageFilterType.PURE_GRAYSCALE) {
            "PURE_GRAY"
        } else {
            value?.toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader?): T? {
        // A JSON null is skipped and mapped to an empty string, so it falls into the NONE branch
        // below.
        val value = reader?.let {
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                ""
            } else {
                reader.nextString()
            }
        }
        // Blank or missing input becomes NONE, and a name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        @Suppress("IfThenToElvis")
        return (if (value.isNullOrBlank()) {
            ImageFilterType.NONE
        } else if (value == "COLOR") {
            ImageFilterType.COLOR_ENHANCED
        } else if (value == "PURE_GRAY") {
            ImageFilterType.PURE_GRAYSCALE
        } else {
            ImageFilterType.valueOf(value)
        }) as T
    }
}
