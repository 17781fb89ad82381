package io.gallero.sdk.check.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Check document
 *
 */
open class Check(document: GenericDocument) :
    DocumentWrapper(document = document) {

    /**
     * Fields shared by every check type. RawString is required (!! throws when absent), and
     * FontType may be null.
     */
    object FieldNames {
        const val FONT_TYPE = "FontType"
        const val RAW_STRING = "RawString"
    }

    /**
     * Prefixed with the literal "Check" rather than a type name, so shared fields have one key for
     * all check types.
     */
    object NormalizedFieldNames {
        const val FONT_TYPE = "Check.${FieldNames.FONT_TYPE}"
        const val RAW_STRING = "Check.${FieldNames.RAW_STRING}"
    }

    /** The font type of the check */
    val fontType = document.findField(FieldNames.FONT_TYPE)?.let { FieldValidationInfo(field = it) }

    /** The raw string of the check */
    val rawString = FieldValidationInfo(field = document.findField(FieldNames.RAW_STRING)!!)
}
