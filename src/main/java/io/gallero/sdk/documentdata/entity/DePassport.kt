/*
 * Wraps a GenericDocument of type "DePassport" and exposes its passport fields and its MRZ child
 * as properties filled once during construction. Each text field is looked up by its FieldNames
 * key and handed to TextFieldFactory. Photo and Signature go to ImageFieldFactory, and MaidenName
 * becomes a nullable FieldValidationInfo. The MRZ child must be present, since its lookup is
 * asserted non-null. FieldNames and NormalizedFieldNames list the same sixteen keys, the latter
 * each prefixed with "DePassport.".
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.ImageFieldFactory
import factories.TextFieldFactory

/**
 * German passport wrapper.
 */
class DePassport(document: GenericDocument): DocumentWrapper(document) {

    /**
     * Raw keys as findField looks them up in the wrapped document; their order here differs from
     * the property order below and has no effect.
     */
    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val RAW_MRZ = "RawMRZ"
        const val COUNTRY_CODE = "CountryCode"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val ISSUE_DATE = "IssueDate"
        const val PASSPORT_TYPE = "PassportType"
        const val SURNAME = "Surname"
        const val PHOTO = "Photo"
        const val EXPIRY_DATE = "ExpiryDate"
        const val SIGNATURE = "Signature"
    }

    object NormalizedFieldNames {
        /**
         * For example, PASSPORT_TYPE here resolves to "DePassport.PassportType", because
         * DOCUMENT_NORMALIZED_TYPE equals DOCUMENT_TYPE.
         */
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val MAIDEN_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAIDEN_NAME}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.COUNTRY_CODE}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val PASSPORT_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PASSPORT_TYPE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * DOCUMENT_NORMALIZED_TYPE is an alias of DOCUMENT_TYPE, so changing DOCUMENT_TYPE also
     * changes every NormalizedFieldNames value.
     */
    companion object {
        const val DOCUMENT_TYPE = "DePassport"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Initializers run top to bottom after the DocumentWrapper constructor, each calling findField
     * on the constructor's document and passing the result twice to the factory.
     */
    val birthDate = findField(document, FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
    val birthplace = findField(document, FieldNames.BIRTHPLACE).let { TextFieldFactory.create(it, it) }
    val countryCode = findField(document, FieldNames.COUNTRY_CODE).let { TextFieldFactory.create(it, it) }
    val givenNames = findField(document, FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
    val expiryDate = findField(document, FieldNames.EXPIRY_DATE).let { TextFieldFactory.create(it, it) }
    val issuingAuthority = findField(document, FieldNames.ISSUING_AUTHORITY).let { TextFieldFactory.create(it, it) }
    val nationality = findField(document, FieldNames.NATIONALITY).let { TextFieldFactory.create(it, it) }
    val gender = findField(document, FieldNames.GENDER).let { TextFieldFactory.create(it, it) }
    val id = findField(document, FieldNames.ID).let { TextFieldFactory.create(it, it) }
    /**
     * Because of the safe call, maidenName is null when findField returns null, and otherwise it
     * is a FieldValidationInfo instead of a text field.
     */
    val maidenName = findField(document, FieldNames.MAIDEN_NAME)?.let { FieldValidationInfo(it) }
    val issueDate = findField(document, FieldNames.ISSUE_DATE).let { TextFieldFactory.create(it, it) }
    val passportType = findField(document, FieldNames.PASSPORT_TYPE).let { TextFieldFactory.create(it, it) }
    val surname = findField(document, FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
    /**
     * Photo and signature are images, so they use ImageFieldFactory.
     */
    val photo = findField(document, FieldNames.PHOTO).let { ImageFieldFactory.create(it, it) }
    val signature = findField(document, FieldNames.SIGNATURE).let { ImageFieldFactory.create(it, it) }
    val rawMRZ = findField(document, FieldNames.RAW_MRZ).let { TextFieldFactory.create(it, it) }

    /**
     * Throws NullPointerException during construction when the document has no "MRZ" child;
     * otherwise the child is wrapped in MRZ.
     */
    val mrz = MRZ(findChild(document, "MRZ")!!)
}
