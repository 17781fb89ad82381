/*
 * Wraps a "ParsedDeAddress" generic document as five nullable text properties; the constructor
 * reads each one once by its FieldNames key and wraps it directly, with no factory involved.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo as TextField
import document.wrappers.findField

class ParsedDeAddress : DocumentWrapper {
    companion object {
        const val DOCUMENT_TYPE = "ParsedDeAddress"
        const val DOCUMENT_NORMALIZED_TYPE = "ParsedDeAddress"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Every field is optional: a null lookup leaves its property null, so a document holding only
     * "PostalCode" yields a non-null postalCode and four nulls.
     */
    constructor(document: GenericDocument) : super(document) {
        this.district = findField(document, FieldNames.DISTRICT)?.let { TextField(it) }
        this.districtAddition = findField(document, FieldNames.DISTRICT_ADDITION)?.let { TextField(it) }
        this.houseNumber = findField(document, FieldNames.HOUSE_NUMBER)?.let { TextField(it) }
        this.postalCode = findField(document, FieldNames.POSTAL_CODE)?.let { TextField(it) }
        this.streetName = findField(document, FieldNames.STREET_NAME)?.let { TextField(it) }
    }

    val district: TextField?

    val districtAddition: TextField?

    val houseNumber: TextField?

    val postalCode: TextField?

    val streetName: TextField?

    object FieldNames {
        // Lookup keys for the wrapped document; changing a value here changes both the
        // constructor's lookup and the matching normalized key.
        const val DISTRICT = "District"
        const val DISTRICT_ADDITION = "DistrictAddition"
        const val HOUSE_NUMBER = "HouseNumber"
        const val POSTAL_CODE = "PostalCode"
        const val STREET_NAME = "StreetName"
    }

    /**
     * Keys are the type, a dot and the field name, e.g. "ParsedDeAddress" + "." + "HouseNumber" =
     * "ParsedDeAddress.HouseNumber".
     */
    object NormalizedFieldNames {
        const val DISTRICT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DISTRICT
        const val DISTRICT_ADDITION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DISTRICT_ADDITION
        const val HOUSE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HOUSE_NUMBER
        const val POSTAL_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.POSTAL_CODE
        const val STREET_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.STREET_NAME
    }
}
