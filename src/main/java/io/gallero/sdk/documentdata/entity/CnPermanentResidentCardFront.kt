/*
 * Gives a typed view of a GenericDocument with nine fields read by name when the object is built.
 * All fields except IssuingAuthority are required through !!, so construction throws
 * NullPointerException at the first missing one in declaration order; IssuingAuthority becomes
 * null when findField returns null. Photo is wrapped in FieldInfo and every other field in
 * FieldValidationInfo. No MRZ child is read.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Chinese Permanent Resident Card - Front
 */
class CnPermanentResidentCardFront(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Both constants are the same string; the normalized one drives requiredDocumentType and the
     * prefixes below.
     */
    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "CnPermanentResidentCardFront"
        const val DOCUMENT_TYPE = "CnPermanentResidentCardFront"
    }

    /**
     * These are the exact keys for findField; since eight of the nine fields are required, a
     * mismatch here fails construction rather than yielding null.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        /**
         * This is the only key whose field may be absent without failing construction.
         */
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each is the type name, a dot and the field key, so VALID_UNTIL becomes
     * "CnPermanentResidentCardFront.ValidUntil".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    /**
     * Reports the normalized type to the DocumentWrapper base.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** BirthDate */
    val birthDate: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.BIRTH_DATE)!!)

    /** Gender */
    val gender: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.GENDER)!!)

    /** GivenNames */
    val givenNames: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.GIVEN_NAMES)!!)

    /** ID */
    val id: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.ID)!!)

    /** IssuingAuthority */
    val issuingAuthority: FieldValidationInfo? =
        document.findField(FieldNames.ISSUING_AUTHORITY)?.let { FieldValidationInfo(it) }

    /** Nationality */
    val nationality: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.NATIONALITY)!!)

    /** Photo */
    val photo: FieldInfo =
        FieldInfo(document.findField(FieldNames.PHOTO)!!)

    /** ValidFrom */
    val validFrom: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.VALID_FROM)!!)

    /** ValidUntil */
    val validUntil: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.VALID_UNTIL)!!)
}
