/*
 * Wraps a flat PDF417 ID card document and exposes seven nullable fields, such as names and dates,
 * as FieldValidationInfo values read once at construction. Fields the document lacks stay null.
 * NormalizedFieldNames gives each name prefixed with "IDCardPDF417." for access by path.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 *  Fields of the data contained in the PDF417 barcode format for ID cards.
 */
class IDCardPDF417(document: GenericDocument) : DocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * These are the short keys passed to findField below, and the next object builds its
     * normalized forms from them at compile time.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val DATE_EXPIRED = "DateExpired"
        const val DATE_ISSUED = "DateIssued"
        const val DOCUMENT_CODE = "DocumentCode"
        const val FIRST_NAME = "FirstName"
        const val LAST_NAME = "LastName"
        const val OPTIONAL = "Optional"
    }

    object NormalizedFieldNames {
        /**
         * For example, BIRTH_DATE resolves to "IDCardPDF417.BirthDate".
         */
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val DATE_EXPIRED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_EXPIRED
        const val DATE_ISSUED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_ISSUED
        const val DOCUMENT_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_CODE
        const val FIRST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_NAME
        const val LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LAST_NAME
        const val OPTIONAL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.OPTIONAL
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Dates stay as raw field wrappers, with no parsing or date conversion here.
     */
    val birthDate = document.findField(FieldNames.BIRTH_DATE)?.let { FieldValidationInfo(it) }
    val dateExpired = document.findField(FieldNames.DATE_EXPIRED)?.let { FieldValidationInfo(it) }
    val dateIssued = document.findField(FieldNames.DATE_ISSUED)?.let { FieldValidationInfo(it) }
    val documentCode = document.findField(FieldNames.DOCUMENT_CODE)?.let { FieldValidationInfo(it) }
    val firstName = document.findField(FieldNames.FIRST_NAME)?.let { FieldValidationInfo(it) }
    val lastName = document.findField(FieldNames.LAST_NAME)?.let { FieldValidationInfo(it) }
    /**
     * Read like the other fields, so this is null whenever the document has no Optional field.
     */
    val optional = document.findField(FieldNames.OPTIONAL)?.let { FieldValidationInfo(it) }
}
