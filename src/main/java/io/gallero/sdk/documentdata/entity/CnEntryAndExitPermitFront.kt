/*
 * Gives a typed view of a GenericDocument by reading fifteen named fields and a child document
 * named "MRZ" as soon as the object is built. Six fields (BirthDate, GivenNames, ID, Photo,
 * ValidFrom, ValidUntil) and the MRZ child are required through !!, so construction throws
 * NullPointerException at the first one missing. Because properties initialize in declaration
 * order, later lookups then never run. The other nine fields become null when absent. Photo and
 * RawMRZ use FieldInfo, and every other field uses FieldValidationInfo.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Chinese Entry and Exit Permit - Front Side
 */
class CnEntryAndExitPermitFront(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Both constants hold the same string; DOCUMENT_NORMALIZED_TYPE is the one used for
     * requiredDocumentType and the normalized names.
     */
    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitFront"
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitFront"
    }

    /**
     * These are the keys passed to findField; a key that does not match the document's field names
     * turns a required property into a NullPointerException and an optional one into null.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BUSINESS = "Business"
        const val DESTINATIONS = "Destinations"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        /**
         * MRZLine, RawMRZ and the "MRZ" child are three separate lookups; only the child is
         * required, and the two fields may each be null.
         */
        const val MRZ_LINE = "MRZLine"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val PORTS_OF_EXIT_AND_ENTRY = "PortsOfExitAndEntry"
        const val RAW_MRZ = "RawMRZ"
        const val TIMES_OF_EXIT_AND_ENTRY = "TimesOfExitAndEntry"
        const val VALID_FROM = "ValidFrom"
        /**
         * ValidFrom and ValidUntil are both required here, unlike the optional IssueDate.
         */
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each is the type name, a dot and the field key, so BIRTH_DATE is
     * "CnEntryAndExitPermitFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BUSINESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BUSINESS}"
        const val DESTINATIONS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DESTINATIONS}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val MRZ_LINE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MRZ_LINE}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val PORTS_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PORTS_OF_EXIT_AND_ENTRY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TIMES_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TIMES_OF_EXIT_AND_ENTRY}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    /**
     * This is a getter over a compile-time constant, so it needs no instance state and returns the
     * same value even while the properties below are still being initialized.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** BirthDate field */
    val birthDate: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.BIRTH_DATE)!!)

    /** Business field */
    val business: FieldValidationInfo? =
        document.findField(FieldNames.BUSINESS)?.let { FieldValidationInfo(it) }

    /** Destinations field */
    val destinations: FieldValidationInfo? =
        document.findField(FieldNames.DESTINATIONS)?.let { FieldValidationInfo(it) }

    /** Gender field */
    val gender: FieldValidationInfo? =
        document.findField(FieldNames.GENDER)?.let { FieldValidationInfo(it) }

    /** GivenNames field */
    val givenNames: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.GIVEN_NAMES)!!)

    /** ID field */
    val id: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.ID)!!)

    /** IssueDate field */
    val issueDate: FieldValidationInfo? =
        document.findField(FieldNames.ISSUE_DATE)?.let { FieldValidationInfo(it) }

    /** MRZLine field */
    val mrzLine: FieldValidationInfo? =
        document.findField(FieldNames.MRZ_LINE)?.let { FieldValidationInfo(it) }

    /** Photo field */
    val photo: FieldInfo =
        FieldInfo(document.findField(FieldNames.PHOTO)!!)

    /** PlaceOfIssue field */
    val placeOfIssue: FieldValidationInfo? =
        document.findField(FieldNames.PLACE_OF_ISSUE)?.let { FieldValidationInfo(it) }

    /** PortsOfExitAndEntry field */
    val portsOfExitAndEntry: FieldValidationInfo? =
        document.findField(FieldNames.PORTS_OF_EXIT_AND_ENTRY)?.let { FieldValidationInfo(it) }

    /** RawMRZ field */
    val rawMRZ: FieldInfo? =
        document.findField(FieldNames.RAW_MRZ)?.let { FieldInfo(it) }

    /** TimesOfExitAndEntry field */
    val timesOfExitAndEntry: FieldValidationInfo? =
        document.findField(FieldNames.TIMES_OF_EXIT_AND_ENTRY)?.let { FieldValidationInfo(it) }

    /** ValidFrom field */
    val validFrom: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.VALID_FROM)!!)

    /** ValidUntil field */
    val validUntil: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.VALID_UNTIL)!!)

    /**
     * MRZ
     */
    val mrz: MRZ =
        MRZ(document.findChild("MRZ")!!)
}
