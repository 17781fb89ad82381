/*
 * Wraps a GenericDocument of type "DeIdCardFront", turning each named field into a typed property
 * when the object is built. Text fields such as names, dates and the ID go through
 * TextFieldFactory, while Photo and Signature go through ImageFieldFactory. The maiden name alone
 * is wrapped in FieldValidationInfo and stays null when findField finds nothing. Unlike the back
 * side, this class reads no child documents. Raw keys sit in FieldNames and their type-prefixed
 * forms in NormalizedFieldNames.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.ImageFieldFactory
import factories.TextFieldFactory

/**
 * German ID card front wrapper.
 */
class DeIdCardFront(document: GenericDocument): DocumentWrapper(document) {

    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val SERIES = "Series"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    object NormalizedFieldNames {
        /**
         * Built at compile time from the companion constants, so BIRTHPLACE is
         * "DeIdCardFront.Birthplace"; renaming a raw key in FieldNames changes its normalized key
         * too.
         */
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CARD_ACCESS_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_ACCESS_NUMBER}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val MAIDEN_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAIDEN_NAME}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val SERIES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIES}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
    }

    /**
     * Returns the companion's DOCUMENT_TYPE, which is also the prefix of every normalized field
     * name.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "DeIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Birth date of the document owner.
     */
    val birthDate = findField(document, FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
    /**
     * Each property is computed once, in declaration order during construction, from the
     * constructor's document parameter, and the found field is passed as both arguments of the
     * factory.
     */
    val birthplace = findField(document, FieldNames.BIRTHPLACE).let { TextFieldFactory.create(it, it) }
    val cardAccessNumber = findField(document, FieldNames.CARD_ACCESS_NUMBER).let { TextFieldFactory.create(it, it) }
    val expiryDate = findField(document, FieldNames.EXPIRY_DATE).let { TextFieldFactory.create(it, it) }
    val givenNames = findField(document, FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
    val id = findField(document, FieldNames.ID).let { TextFieldFactory.create(it, it) }
    val maidenName = findField(document, FieldNames.MAIDEN_NAME)?.let { FieldValidationInfo(it) }
    val nationality = findField(document, FieldNames.NATIONALITY).let { TextFieldFactory.create(it, it) }
    /**
     * Image-valued fields use ImageFieldFactory instead of TextFieldFactory; signature below
     * follows the same pattern.
     */
    val photo = findField(document, FieldNames.PHOTO).let { ImageFieldFactory.create(it, it) }
    val series = findField(document, FieldNames.SERIES).let { TextFieldFactory.create(it, it) }
    val signature = findField(document, FieldNames.SIGNATURE).let { ImageFieldFactory.create(it, it) }
    val surname = findField(document, FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
}
