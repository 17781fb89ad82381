/*
 * Exposes the fields of a generic document of type "HkIdentityCardFront" as typed properties
 * computed once at construction. Every property looks up its field by a FieldNames entry and
 * passes the result, null included, to a factory as both arguments. TextFieldFactory handles the
 * eight text fields and ImageFieldFactory handles the photo. No property uses a safe call, so any
 * null handling rests with the factories.
 */
package io.gallero.sdk.documentdata.entity

import factories.ImageFieldFactory
import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField

class HkIdentityCardFront(document: GenericDocument) : DocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "HkIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "HkIdentityCardFront"
    }

    /**
     * Returns DOCUMENT_TYPE; DOCUMENT_NORMALIZED_TYPE has the same text but is used only to build
     * NormalizedFieldNames.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE = "GivenNamesInChineseCode"
        const val ID = "ID"
        const val ID_SYMBOLS = "IDSymbols"
        const val INITIAL_REGISTRATION_DATE = "InitialRegistrationDate"
        const val ISSUE_DATE = "IssueDate"
        const val PHOTO = "Photo"
    }

    /**
     * For example, ID_SYMBOLS = "HkIdentityCardFront" + ".IDSymbols" =
     * "HkIdentityCardFront.IDSymbols"; the lookups below use the unprefixed FieldNames instead.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + ".BirthDate"
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + ".Gender"
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + ".GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE = DOCUMENT_NORMALIZED_TYPE + ".GivenNamesInChineseCode"
        const val ID = DOCUMENT_NORMALIZED_TYPE + ".ID"
        const val ID_SYMBOLS = DOCUMENT_NORMALIZED_TYPE + ".IDSymbols"
        const val INITIAL_REGISTRATION_DATE = DOCUMENT_NORMALIZED_TYPE + ".InitialRegistrationDate"
        const val ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + ".IssueDate"
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + ".Photo"
    }

    val birthDate: FieldValidationInfo? =
        document.findField(FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
    
    /**
     * Gender goes through TextFieldFactory here, whereas the driver-license wrapper wraps it
     * directly in FieldValidationInfo behind a safe call.
     */
    val gender: FieldValidationInfo? =
        document.findField(FieldNames.GENDER).let { TextFieldFactory.create(it, it) }
    
    val givenNames: FieldValidationInfo? =
        document.findField(FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
    
    val givenNamesInChineseCode: FieldValidationInfo? =
        document.findField(FieldNames.GIVEN_NAMES_IN_CHINESE_CODE).let { TextFieldFactory.create(it, it) }
    
    val id: FieldValidationInfo? =
        document.findField(FieldNames.ID).let { TextFieldFactory.create(it, it) }
    
    val idSymbols: FieldValidationInfo? =
        document.findField(FieldNames.ID_SYMBOLS).let { TextFieldFactory.create(it, it) }
    
    val initialRegistrationDate: FieldValidationInfo? =
        document.findField(FieldNames.INITIAL_REGISTRATION_DATE).let { TextFieldFactory.create(it, it) }
    
    val issueDate: FieldValidationInfo? =
        document.findField(FieldNames.ISSUE_DATE).let { TextFieldFactory.create(it, it) }
    
    /**
     * The only image field in this wrapper; it is typed FieldInfo, not FieldValidationInfo.
     */
    val photo: FieldInfo? =
        document.findField(FieldNames.PHOTO).let { ImageFieldFactory.create(it, it) }
}
