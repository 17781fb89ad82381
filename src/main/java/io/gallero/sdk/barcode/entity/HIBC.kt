/*
 * Exposes the fields of a flat HIBC document, which has no nested children, as nullable typed
 * properties. Each property is filled once in the constructor: it looks up its short field name
 * and wraps the result in FieldValidationInfo, so a field missing from the document stays null.
 * NormalizedFieldNames holds the same names prefixed with the document type, for callers that
 * address fields by their full dotted path.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Fields of the data contained in the HIBC barcode format.
 */
class HIBC(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * With no parent type the normalized type is just "HIBC", so each normalized name has only one
     * dot.
     */
    companion object {
        const val DOCUMENT_TYPE = "HIBC"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * These short names, not the normalized forms, are what the property lookups below pass to
     * findField.
     */
    object FieldNames {
        const val DATE_OF_MANUFACTURE = "DateOfManufacture"
        const val EXPIRY_DATE_DAY = "ExpiryDateDay"
        const val EXPIRY_DATE_HOUR = "ExpiryDateHour"
        const val EXPIRY_DATE_JULIAN_DAY = "ExpiryDateJulianDay"
        const val EXPIRY_DATE_MONTH = "ExpiryDateMonth"
        const val EXPIRY_DATE_YEAR = "ExpiryDateYear"
        const val HAS_PRIMARY_DATA = "HasPrimaryData"
        const val HAS_SECONDARY_DATA = "HasSecondaryData"
        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = "LabelersProductOrCatalogNumber"
        const val LABELER_IDENTIFICATION_CODE = "LabelerIdentificationCode"
        const val LINK_CHARACTER = "LinkCharacter"
        const val LOT_NUMBER = "LotNumber"
        const val QUANTITY = "Quantity"
        const val SERIAL_NUMBER = "SerialNumber"
        const val UNIT_OF_MEASURE_ID = "UnitOfMeasureID"
    }

    /**
     * Each entry is "HIBC." followed by the short name; for example, LOT_NUMBER is
     * "HIBC.LotNumber". Renaming a short name changes its normalized form too, because both are
     * built from the same constant.
     */
    object NormalizedFieldNames {
        const val DATE_OF_MANUFACTURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_OF_MANUFACTURE
        const val EXPIRY_DATE_DAY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE_DAY
        const val EXPIRY_DATE_HOUR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE_HOUR
        const val EXPIRY_DATE_JULIAN_DAY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE_JULIAN_DAY
        const val EXPIRY_DATE_MONTH = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE_MONTH
        const val EXPIRY_DATE_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE_YEAR
        const val HAS_PRIMARY_DATA = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HAS_PRIMARY_DATA
        const val HAS_SECONDARY_DATA = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HAS_SECONDARY_DATA
        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LABELERS_PRODUCT_OR_CATALOG_NUMBER
        const val LABELER_IDENTIFICATION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LABELER_IDENTIFICATION_CODE
        const val LINK_CHARACTER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LINK_CHARACTER
        const val LOT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LOT_NUMBER
        const val QUANTITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.QUANTITY
        const val SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERIAL_NUMBER
        const val UNIT_OF_MEASURE_ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.UNIT_OF_MEASURE_ID
    }

    /**
     * A custom getter returns the plain type rather than the normalized one, and it reads the
     * companion constant on every access.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Every property is an initializer, not a getter, so all fifteen lookups run at construction
     * and each later read returns the stored result.
     */
    val dateOfManufacture = document.findField(FieldNames.DATE_OF_MANUFACTURE)?.let { FieldValidationInfo(it) }
    /**
     * The expiry date is kept as separate day, hour, Julian-day, month and year fields. Nothing
     * here combines them, so each of these may be null on its own.
     */
    val expiryDateDay = document.findField(FieldNames.EXPIRY_DATE_DAY)?.let { FieldValidationInfo(it) }
    val expiryDateHour = document.findField(FieldNames.EXPIRY_DATE_HOUR)?.let { FieldValidationInfo(it) }
    val expiryDateJulianDay = document.findField(FieldNames.EXPIRY_DATE_JULIAN_DAY)?.let { FieldValidationInfo(it) }
    val expiryDateMonth = document.findField(FieldNames.EXPIRY_DATE_MONTH)?.let { FieldValidationInfo(it) }
    val expiryDateYear = document.findField(FieldNames.EXPIRY_DATE_YEAR)?.let { FieldValidationInfo(it) }
    val hasPrimaryData = document.findField(FieldNames.HAS_PRIMARY_DATA)?.let { FieldValidationInfo(it) }
    val hasSecondaryData = document.findField(FieldNames.HAS_SECONDARY_DATA)?.let { FieldValidationInfo(it) }
    /**
     * These two are declared in the opposite order from FieldNames, which has no effect because
     * each lookup is independent of the others.
     */
    val labelerIdentificationCode = document.findField(FieldNames.LABELER_IDENTIFICATION_CODE)?.let { FieldValidationInfo(it) }
    val labelersProductOrCatalogNumber = document.findField(FieldNames.LABELERS_PRODUCT_OR_CATALOG_NUMBER)?.let { FieldValidationInfo(it) }
    val linkCharacter = document.findField(FieldNames.LINK_CHARACTER)?.let { FieldValidationInfo(it) }
    val lotNumber = document.findField(FieldNames.LOT_NUMBER)?.let { FieldValidationInfo(it) }
    val quantity = document.findField(FieldNames.QUANTITY)?.let { FieldValidationInfo(it) }
    val serialNumber = document.findField(FieldNames.SERIAL_NUMBER)?.let { FieldValidationInfo(it) }
    val unitOfMeasureID = document.findField(FieldNames.UNIT_OF_MEASURE_ID)?.let { FieldValidationInfo(it) }
}
