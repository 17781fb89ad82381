/*
 * Gson factory that supplies the legacy-name adapter for ImageFilterType and the language-tag
 * adapter for ocr Language; any other type, enum or not, gets null so Gson moves on to its other
 * adapters.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.process.ImageFilterType
import ocr.Language

class SBDGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        return if (!type.rawType.isEnum) {
            null
        } else when(type.rawType) {
            ImageFilterType::class.java -> @Suppress("UNCHECKED_CAST") (SBDLegacyImageFilterTypeAdapter<T>(type.rawType))
            Language::class.java -> @Suppress("UNCHECKED_CAST") (SBDOcrLanguageTypeAdapter<T>(type.rawType))
            else -> null
        }
    }
}
