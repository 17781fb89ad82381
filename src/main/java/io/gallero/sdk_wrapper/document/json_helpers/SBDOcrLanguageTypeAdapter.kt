/*
 * Maps ocr Language values to language tags for Gson. Writing uses the first entry of
 * languageTags, or ocrBlobLanguageTag if there is none. Reading resolves a tag with
 * fromLanguageTag and throws SBWrapperTypeError when nothing matches.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter
import ocr.Language

class SBDOcrLanguageTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T): String? {

        return (value as? Language)
            ?.run { languageTags.firstOrNull() ?: ocrBlobLanguageTag }
    }

    @Suppress("UNCHECKED_CAST")
    override fun readNonEmptyEnumValue(enumValue: String): T {
        return Language.fromLanguageTag(enumValue).takeIf { it != null } as? T?
            ?: throw SBExceptions.SBWrapperTypeError(enumValue)
    }
}
