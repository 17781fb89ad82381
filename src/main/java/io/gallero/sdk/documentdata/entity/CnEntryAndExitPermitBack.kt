/*
 * Gives a typed view of a GenericDocument by reading eight fields by name, plus a child document
 * named "MRZ" wrapped as MRZ, when the object is built. Every field is optional, so a name for
 * which findField returns null leaves its property null. The MRZ child is required, and its !!
 * makes construction throw NullPointerException if findChild finds nothing. The four validity
 * dates and the Taiwan ID number are wrapped in FieldValidationInfo, while both barcodes and the
 * raw MRZ get plain FieldInfo.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Chinese Entry and Exit Permit - Back Side
 */
class CnEntryAndExitPermitBack(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Both constants hold the same string; only DOCUMENT_NORMALIZED_TYPE is used below, both for
     * requiredDocumentType and as the prefix of the normalized names.
     */
    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitBack"
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitBack"
    }

    /**
     * These values are the exact keys passed to findField, so changing one changes which field the
     * matching property reads.
     */
    object FieldNames {
        const val BARCODE_BOTTOM = "BarcodeBottom"
        const val BARCODE_TOP = "BarcodeTop"
        const val HONG_KONG_VALID_FROM = "HongKongValidFrom"
        const val HONG_KONG_VALID_UNTIL = "HongKongValidUntil"
        const val MACAO_VALID_FROM = "MacaoValidFrom"
        const val MACAO_VALID_UNTIL = "MacaoValidUntil"
        const val RAW_MRZ = "RawMRZ"
        const val TAIWAN_ID_NUMBER = "TaiwanIDNumber"
    }

    /**
     * Each is built at compile time from the type and field name, for example
     * "CnEntryAndExitPermitBack.RawMRZ"; the lookups in this class use FieldNames, not these.
     */
    object NormalizedFieldNames {
        const val BARCODE_BOTTOM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_BOTTOM}"
        const val BARCODE_TOP = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_TOP}"
        const val HONG_KONG_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_FROM}"
        const val HONG_KONG_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_UNTIL}"
        const val MACAO_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_FROM}"
        const val MACAO_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_UNTIL}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TAIWAN_ID_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAIWAN_ID_NUMBER}"
    }

    /**
     * Reports the normalized type to the DocumentWrapper base.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** BarcodeBottom field */
    val barcodeBottom: FieldInfo? =
        document.findField(FieldNames.BARCODE_BOTTOM)?.let { FieldInfo(it) }

    /** BarcodeTop field */
    val barcodeTop: FieldInfo? =
        document.findField(FieldNames.BARCODE_TOP)?.let { FieldInfo(it) }

    /** HongKongValidFrom field */
    val hongKongValidFrom: FieldValidationInfo? =
        document.findField(FieldNames.HONG_KONG_VALID_FROM)?.let { FieldValidationInfo(it) }

    /** HongKongValidUntil field */
    val hongKongValidUntil: FieldValidationInfo? =
        document.findField(FieldNames.HONG_KONG_VALID_UNTIL)?.let { FieldValidationInfo(it) }

    /** MacaoValidFrom field */
    val macaoValidFrom: FieldValidationInfo? =
        document.findField(FieldNames.MACAO_VALID_FROM)?.let { FieldValidationInfo(it) }

    /** MacaoValidUntil field */
    val macaoValidUntil: FieldValidationInfo? =
        document.findField(FieldNames.MACAO_VALID_UNTIL)?.let { FieldValidationInfo(it) }

    /** RawMRZ field */
    val rawMRZ: FieldInfo? =
        document.findField(FieldNames.RAW_MRZ)?.let { FieldInfo(it) }

    /** TaiwanIDNumber field */
    val taiwanIDNumber: FieldValidationInfo? =
        document.findField(FieldNames.TAIWAN_ID_NUMBER)?.let { FieldValidationInfo(it) }

    /**
     * MRZ
     */
    val mrz: MRZ =
        MRZ(document.findChild("MRZ")!!)
}
