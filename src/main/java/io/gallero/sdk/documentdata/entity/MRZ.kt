/*
 * Wraps a generic document of type "MRZ" as a typed object: the constructor looks up each field by
 * its FieldNames key and stores the result in a read-only property. Five properties (birth date,
 * document type, given names, nationality, surname) are built through TextFieldFactory and are
 * typed non-null. All the others wrap the lookup result directly and stay null when findField
 * returns nothing. NormalizedFieldNames prefixes each key with the normalized type and a dot,
 * giving qualified keys such as "MRZ.Surname". The document also goes to the DocumentWrapper base,
 * whose constructor runs before any property here is filled.
 */
package io.gallero.sdk.documentdata.entity

import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo as TextField
import document.wrappers.findField

/**
 * Every property is a val with no initializer, so Kotlin requires the constructor to assign each
 * one exactly once; deleting a lookup line fails compilation rather than leaving the property
 * unset.
 */
class MRZ : DocumentWrapper {
    companion object {
        /**
         * Returned by requiredDocumentType; MoIdentityCardBack also passes this constant to
         * findChild to locate its MRZ child, so changing it changes that lookup as well.
         */
        const val DOCUMENT_TYPE = "MRZ"
        /**
         * Prefix for every NormalizedFieldNames key; it holds the same text as DOCUMENT_TYPE, but
         * only this constant feeds the qualified keys.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "MRZ"
    }

    /**
     * The getter returns the constant on each read, so every MRZ instance reports "MRZ" whatever
     * the wrapped document contains.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * The base constructor runs before this body, then each line searches the same document for
     * one FieldNames key and assigns the matching property.
     */
    constructor(document: GenericDocument) : super(document) {
        // Non-null property: the lookup result is passed unchecked (plain let, no ?.) to
        // TextFieldFactory.create as both arguments; documentType, givenNames, nationality and
        // surname follow the same pattern.
        this.birthDate = findField(document, FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
        // Optional property: the safe call skips wrapping when findField yields null, so a
        // document without "CheckDigitBirthDate" leaves this null; every ?.let line below follows
        // this rule.
        this.checkDigitBirthDate = findField(document, FieldNames.CHECK_DIGIT_BIRTH_DATE)?.let { TextField(it) }
        this.checkDigitDocumentNumber = findField(document, FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER)?.let { TextField(it) }
        this.checkDigitExpiryDate = findField(document, FieldNames.CHECK_DIGIT_EXPIRY_DATE)?.let { TextField(it) }
        this.checkDigitGeneral = findField(document, FieldNames.CHECK_DIGIT_GENERAL)?.let { TextField(it) }
        this.checkDigitPersonalNumber = findField(document, FieldNames.CHECK_DIGIT_PERSONAL_NUMBER)?.let { TextField(it) }
        this.dateOfIssuance = findField(document, FieldNames.DATE_OF_ISSUANCE)?.let { TextField(it) }
        this.documentNumber = findField(document, FieldNames.DOCUMENT_NUMBER)?.let { TextField(it) }
        this.documentType = findField(document, FieldNames.DOCUMENT_TYPE).let { TextFieldFactory.create(it, it) }
        this.documentTypeCode = findField(document, FieldNames.DOCUMENT_TYPE_CODE)?.let { TextField(it) }
        this.expiryDate = findField(document, FieldNames.EXPIRY_DATE)?.let { TextField(it) }
        this.gender = findField(document, FieldNames.GENDER)?.let { TextField(it) }
        this.givenNames = findField(document, FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
        this.issuingAuthority = findField(document, FieldNames.ISSUING_AUTHORITY)?.let { TextField(it) }
        this.languageCode = findField(document, FieldNames.LANGUAGE_CODE)?.let { TextField(it) }
        this.nationality = findField(document, FieldNames.NATIONALITY).let { TextFieldFactory.create(it, it) }
        this.officeOfIssuance = findField(document, FieldNames.OFFICE_OF_ISSUANCE)?.let { TextField(it) }
        this.optional1 = findField(document, FieldNames.OPTIONAL_1)?.let { TextField(it) }
        this.optional2 = findField(document, FieldNames.OPTIONAL_2)?.let { TextField(it) }
        this.pinCode = findField(document, FieldNames.PIN_CODE)?.let { TextField(it) }
        this.personalNumber = findField(document, FieldNames.PERSONAL_NUMBER)?.let { TextField(it) }
        this.surname = findField(document, FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
        this.travelDocType = findField(document, FieldNames.TRAVEL_DOC_TYPE)?.let { TextField(it) }
        this.travelDocTypeVariant = findField(document, FieldNames.TRAVEL_DOC_TYPE_VARIANT)?.let { TextField(it) }
        this.unknown = findField(document, FieldNames.UNKNOWN)?.let { TextField(it) }
        this.versionNumber = findField(document, FieldNames.VERSION_NUMBER)?.let { TextField(it) }
        this.visaOptional = findField(document, FieldNames.VISA_OPTIONAL)?.let { TextField(it) }
    }

    /**
     * One of five non-null text properties; the rest of this list is nullable and needs a null
     * check before use.
     */
    val birthDate: TextField

    val checkDigitBirthDate: TextField?
    val checkDigitDocumentNumber: TextField?
    val checkDigitExpiryDate: TextField?
    val checkDigitGeneral: TextField?
    val checkDigitPersonalNumber: TextField?
    val dateOfIssuance: TextField?
    val documentNumber: TextField?
    val documentType: TextField
    val documentTypeCode: TextField?
    val expiryDate: TextField?
    val gender: TextField?
    val givenNames: TextField
    val issuingAuthority: TextField?
    val languageCode: TextField?
    val nationality: TextField
    val officeOfIssuance: TextField?
    val optional1: TextField?
    val optional2: TextField?
    val pinCode: TextField?
    val personalNumber: TextField?
    val surname: TextField
    val travelDocType: TextField?
    val travelDocTypeVariant: TextField?
    val unknown: TextField?
    val versionNumber: TextField?
    val visaOptional: TextField?

    object FieldNames {
        // Lookup keys passed to findField; each must match the wrapped document's field name
        // exactly, and changing one also changes its normalized key.
        const val BIRTH_DATE = "BirthDate"
        const val CHECK_DIGIT_BIRTH_DATE = "CheckDigitBirthDate"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "CheckDigitDocumentNumber"
        const val CHECK_DIGIT_EXPIRY_DATE = "CheckDigitExpiryDate"
        const val CHECK_DIGIT_GENERAL = "CheckDigitGeneral"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "CheckDigitPersonalNumber"
        const val DATE_OF_ISSUANCE = "DateOfIssuance"
        const val DOCUMENT_NUMBER = "DocumentNumber"
        const val DOCUMENT_TYPE = "DocumentType"
        const val DOCUMENT_TYPE_CODE = "DocumentTypeCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LANGUAGE_CODE = "LanguageCode"
        const val NATIONALITY = "Nationality"
        const val OFFICE_OF_ISSUANCE = "OfficeOfIssuance"
        const val OPTIONAL_1 = "Optional1"
        const val OPTIONAL_2 = "Optional2"
        // Spelled "PINCode" with an upper-case PIN; lookups use this exact string, not the
        // constant's name.
        const val PIN_CODE = "PINCode"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SURNAME = "Surname"
        const val TRAVEL_DOC_TYPE = "TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "TravelDocTypeVariant"
        // The key is the literal text "Unknown", read like any other optional field.
        const val UNKNOWN = "Unknown"
        const val VERSION_NUMBER = "VersionNumber"
        const val VISA_OPTIONAL = "VisaOptional"
    }

    /**
     * Each key is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value, joined at
     * compile time; for example BIRTH_DATE is "MRZ" + "." + "BirthDate" = "MRZ.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val CHECK_DIGIT_BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHECK_DIGIT_BIRTH_DATE
        const val CHECK_DIGIT_DOCUMENT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER
        const val CHECK_DIGIT_EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHECK_DIGIT_EXPIRY_DATE
        const val CHECK_DIGIT_GENERAL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHECK_DIGIT_GENERAL
        const val CHECK_DIGIT_PERSONAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHECK_DIGIT_PERSONAL_NUMBER
        const val DATE_OF_ISSUANCE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_OF_ISSUANCE
        const val DOCUMENT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_NUMBER
        const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_TYPE
        const val DOCUMENT_TYPE_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_TYPE_CODE
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES
        const val ISSUING_AUTHORITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY
        const val LANGUAGE_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LANGUAGE_CODE
        const val NATIONALITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NATIONALITY
        const val OFFICE_OF_ISSUANCE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.OFFICE_OF_ISSUANCE
        const val OPTIONAL_1 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.OPTIONAL_1
        const val OPTIONAL_2 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.OPTIONAL_2
        /**
         * Yields "MRZ.PINCode", keeping the capitalization of the field key.
         */
        const val PIN_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PIN_CODE
        const val PERSONAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PERSONAL_NUMBER
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
        const val TRAVEL_DOC_TYPE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRAVEL_DOC_TYPE
        const val TRAVEL_DOC_TYPE_VARIANT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRAVEL_DOC_TYPE_VARIANT
        const val UNKNOWN = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.UNKNOWN
        const val VERSION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VERSION_NUMBER
        const val VISA_OPTIONAL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VISA_OPTIONAL
    }
}
