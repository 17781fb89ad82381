package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Field definitions and types of the Front Side of German Residence Permit
 *
 * Type name: [DeResidencePermitFront]
 */
public class DeResidencePermitFront(document: GenericDocument): DocumentWrapper(document) {

    /**
     * Field names that are common for [io.gallero.sdk.documentdata.entity.DeResidencePermitFront]
     */
    public object FieldNames {
        /**
         * These are the raw names passed to findField. A name that matches no field in the
         * GenericDocument leaves its property null rather than raising an error.
         */
        public const val ID = "ID"
        public const val GIVEN_NAMES = "GivenNames"
        public const val SURNAME = "Surname"
        public const val NATIONALITY = "Nationality"
        public const val BIRTH_DATE = "BirthDate"
        public const val PLACE_OF_ISSUE = "PlaceOfIssue"
        public const val GENDER = "Gender"
        public const val VALID_FROM = "ValidFrom"
        public const val EXPIRY_DATE = "ExpiryDate"
        public const val TITLE_TYPE = "TitleType"
        public const val REMARKS = "Remarks"
        /**
         * Photo and Signature are wrapped in FieldInfo, while every other field of this document
         * is wrapped in FieldValidationInfo.
         */
        public const val PHOTO = "Photo"
        public const val SIGNATURE = "Signature"
        public const val CARD_ACCESS_NUMBER = "CardAccessNumber"
    }

    /**
     * Field names that are common for [io.gallero.sdk.documentdata.entity.DeResidencePermitFront]
     */
    public object NormalizedFieldNames {
        /**
         * Each normalized name is DOCUMENT_NORMALIZED_TYPE, a dot, then the raw name:
         * "DeResidencePermitFront" + "." + "ID" gives "DeResidencePermitFront.ID". When adding or
         * renaming a field, keep this object and FieldNames in step.
         */
        public const val ID = "DeResidencePermitFront.ID"
        public const val GIVEN_NAMES = "DeResidencePermitFront.GivenNames"
        public const val SURNAME = "DeResidencePermitFront.Surname"
        public const val NATIONALITY = "DeResidencePermitFront.Nationality"
        public const val BIRTH_DATE = "DeResidencePermitFront.BirthDate"
        public const val PLACE_OF_ISSUE = "DeResidencePermitFront.PlaceOfIssue"
        public const val GENDER = "DeResidencePermitFront.Gender"
        public const val VALID_FROM = "DeResidencePermitFront.ValidFrom"
        public const val EXPIRY_DATE = "DeResidencePermitFront.ExpiryDate"
        public const val TITLE_TYPE = "DeResidencePermitFront.TitleType"
        public const val REMARKS = "DeResidencePermitFront.Remarks"
        public const val PHOTO = "DeResidencePermitFront.Photo"
        public const val SIGNATURE = "DeResidencePermitFront.Signature"
        public const val CARD_ACCESS_NUMBER = "DeResidencePermitFront.CardAccessNumber"
    }

    /**
     * For this top-level type both constants hold the same string. Nested types such as
     * EuropeanDriverLicenseBack.Categories have a short type that differs from the normalized one.
     */
    public companion object {

        /**
         * Document type of German Resident Permit. This is passed in [io.gallero.sdk.documentdata.entity.DeResidencePermitFront.requiredDocumentType].
         */
        public const val DOCUMENT_TYPE: String = "DeResidencePermitFront"

        /**
         * Document normalized type of German Resident Permit front side. This is passed in [io.gallero.sdk.documentdata.entity.DeResidencePermitFront.requiredDocumentType].
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "DeResidencePermitFront"
    }

    /**
     * Returns the normalized type. Each field property below is filled by one lookup when the
     * wrapper is constructed, not on every read.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * Null if the sub-field does not exist.
     */
    public val id: FieldValidationInfo? = findField(document, FieldNames.ID)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val givenNames: FieldValidationInfo? = findField(document, FieldNames.GIVEN_NAMES)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val surname: FieldValidationInfo? = findField(document, FieldNames.SURNAME)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val nationality: FieldValidationInfo? = findField(document, FieldNames.NATIONALITY)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val birthDate: FieldValidationInfo? = findField(document, FieldNames.BIRTH_DATE)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val placeOfIssue: FieldValidationInfo? = findField(document, FieldNames.PLACE_OF_ISSUE)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val gender: FieldValidationInfo? = findField(document, FieldNames.GENDER)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val validFrom: FieldValidationInfo? = findField(document, FieldNames.VALID_FROM)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val expiryDate: FieldValidationInfo? = findField(document, FieldNames.EXPIRY_DATE)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val titleType: FieldValidationInfo? = findField(document, FieldNames.TITLE_TYPE)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val remarks: FieldValidationInfo? = findField(document, FieldNames.REMARKS)?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val photo: FieldInfo? = findField(document, FieldNames.PHOTO)?.let(::FieldInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val signature: FieldInfo? = findField(document, FieldNames.SIGNATURE)?.let(::FieldInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val cardAccessNumber: FieldValidationInfo? = findField(document, FieldNames.CARD_ACCESS_NUMBER)?.let(::FieldValidationInfo)
}
