/*
 * Converts enum values to and from JSON strings through Gson. Reading looks up the constant by
 * name through the enum's static valueOf, while writing delegates the text to a subclass through
 * modifyEnumValueToWrite.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.exceptions.SBExceptions

abstract class SBGenericEnumTypeAdapter<T>(
    private val enumClass: Class<in T>
) : TypeAdapter<T>() {
    /**
     * A null reader, a JSON null or a blank string all read as null; JSON nulls are skipped so the
     * reader still advances.
     */
    override fun read(reader: JsonReader?): T? {
        val enumValue = reader?.let {
            if (it.peek() != JsonToken.NULL) {
                it.nextString()
            } else {
                it.skipValue()
                null
            }
        }

        return if (enumValue.isNullOrBlank()) {
            null
        } else {
            readNonEmptyEnumValue(enumValue)
        }

    }

    open fun readNonEmptyEnumValue(enumValue: String): T {
        return try {
            // valueOf is static, so it is invoked with a null receiver; an unknown name such as
            // "Foo" ends up rethrown as SBWrapperTypeError carrying that raw string.
            val valueOf = enumClass.getMethod("valueOf", String::class.java)
            valueOf.invoke(null, enumValue) as T
        } catch (e: Exception) {
            // TODO: how can we get better info as an error here?
            throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }

    override fun write(out: JsonWriter?, value: T) {
        // A null writer writes nothing, and a null display value is written as JSON null.
        out?.let {
            modifyEnumValueToWrite(value)
                ?.also { displayValue ->
                    out.value(displayValue)
                } ?: out.nullValue()
        }
    }

    abstract fun modifyEnumValueToWrite(value: T): String?
}
