/*
 * Wraps a "MoIdentityCardFront" generic document as ten non-null properties: seven text fields
 * built by TextFieldFactory and three image fields (photo, signature, validation photo) built by
 * ImageFieldFactory. The constructor fetches each value once by its FieldNames key and passes it
 * to the factory without a null check. NormalizedFieldNames gives the same keys qualified with the
 * type, such as "MoIdentityCardFront.ID".
 */
package io.gallero.sdk.documentdata.entity

import factories.ImageFieldFactory
import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo as ImageField
import document.wrappers.FieldValidationInfo as TextField
import document.wrappers.findField

class MoIdentityCardFront : DocumentWrapper {
    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardFront"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Unlike MRZ and ParsedDeAddress, no field here is optional: every lookup result goes through
     * a factory and every property is declared non-null, so callers need no null check.
     */
    constructor(document: GenericDocument) : super(document) {
        this.birthDate = findField(document, FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
        this.gender = findField(document, FieldNames.GENDER).let { TextFieldFactory.create(it, it) }
        this.givenNames = findField(document, FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
        this.id = findField(document, FieldNames.ID).let { TextFieldFactory.create(it, it) }
        // Image fields use ImageFieldFactory and the FieldInfo type, while the text fields around
        // them use TextFieldFactory and FieldValidationInfo.
        this.photo = findField(document, FieldNames.PHOTO).let { ImageFieldFactory.create(it, it) }
        this.signature = findField(document, FieldNames.SIGNATURE).let { ImageFieldFactory.create(it, it) }
        this.surname = findField(document, FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
        this.validFrom = findField(document, FieldNames.VALID_FROM).let { TextFieldFactory.create(it, it) }
        this.validUntil = findField(document, FieldNames.VALID_UNTIL).let { TextFieldFactory.create(it, it) }
        this.validationPhoto = findField(document, FieldNames.VALIDATION_PHOTO).let { ImageFieldFactory.create(it, it) }
    }

    val birthDate: TextField

    val gender: TextField

    val givenNames: TextField

    val id: TextField

    val photo: ImageField

    val signature: ImageField

    val surname: TextField

    val validFrom: TextField

    val validUntil: TextField

    val validationPhoto: ImageField

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        /**
         * The key is the all-capitals "ID"; the property name id differs in case, and
         * NormalizedFieldNames.ID becomes "MoIdentityCardFront.ID".
         */
        const val ID = "ID"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
        /**
         * Same key string as in MoIdentityCardBack, but the two NormalizedFieldNames values differ
         * by their type prefix.
         */
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    object NormalizedFieldNames {
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES
        const val ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ID
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHOTO
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
        const val VALID_FROM = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VALID_FROM
        const val VALID_UNTIL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VALID_UNTIL
        const val VALIDATION_PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VALIDATION_PHOTO
    }
}
