/*
 * Maps a GenericDocument of the permit type onto typed properties: one property per named field,
 * plus a nested MRZ child. All lookups run once in the init block, using the bare names in
 * FieldNames, so the properties are fixed after construction. Fields read with a safe call end up
 * null when the document lacks them. The others pass the lookup result straight to
 * TextFieldFactory or ImageFieldFactory. NormalizedFieldNames prefixes each bare name with the
 * normalized type to form a qualified key.
 */
package io.gallero.sdk.documentdata.entity

import factories.ImageFieldFactory
import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField

/**
 * TwEntryAndExitPermit Document Wrapper.
 *
 * Core wrapper class to parse the generic document, passed into [DocumentWrapper], into well-structured dedicated Java object.
 */
class TwEntryAndExitPermit(document: GenericDocument): DocumentWrapper(document) {
    /**
     * Both constants hold the same string, so requiredDocumentType and DOCUMENT_TYPE name one
     * value.
     */
    companion object {
        const val DOCUMENT_TYPE = "TwEntryAndExitPermit"
        const val DOCUMENT_NORMALIZED_TYPE = "TwEntryAndExitPermit"
    }

    /**
     * Fields names of parsed Document Wrapper
     */
    object FieldNames {
        /**
         * These are the bare field names that findField matches against the document in init, so
         * changing one changes which field a property picks up.
         */
        const val BARCODE_LEFT = "BarcodeLeft"
        const val BARCODE_RIGHT = "BarcodeRight"
        const val BIRTH_DATE = "BirthDate"
        const val COUNTRY_CODE = "CountryCode"
        const val COUNTRY_OF_RESIDENCY = "CountryOfResidency"
        const val DOCUMENT_TYPE = "DocumentType"
        const val ENTRY_INSPECTION = "EntryInspection"
        const val EXIT_INSPECTION = "ExitInspection"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val PASSPORT_NUMBER = "PassportNumber"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    /**
     * Normalized Fields names of parsed Document Wrapper
     */
    object NormalizedFieldNames {
        /**
         * Each key is the normalized type, a dot, then the bare name; for example, BARCODE_LEFT
         * becomes "TwEntryAndExitPermit.BarcodeLeft". As const vals, these are built at compile
         * time from the other constants.
         */
        const val BARCODE_LEFT = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_LEFT}"
        const val BARCODE_RIGHT = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_RIGHT}"
        const val BIRTH_DATE = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val COUNTRY_CODE = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY_CODE}"
        const val COUNTRY_OF_RESIDENCY = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY_OF_RESIDENCY}"
        const val DOCUMENT_TYPE = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DOCUMENT_TYPE}"
        const val ENTRY_INSPECTION = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ENTRY_INSPECTION}"
        const val EXIT_INSPECTION = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXIT_INSPECTION}"
        const val EXPIRY_DATE = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val ISSUE_DATE = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUE_DATE}"
        const val PASSPORT_NUMBER = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSPORT_NUMBER}"
        const val PERSONAL_NUMBER = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PERSONAL_NUMBER}"
        const val PHOTO = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val RAW_MRZ = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
        const val REMARKS = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.REMARKS}"
    }

    /**
     * Supplies the base class with the normalized type string, re-read through this getter on each
     * access.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * FieldInfo properties wrap the raw field without validation data and stay null when findField
     * returns null, because of the safe call in init.
     */
    val barcodeLeft: FieldInfo?

    val barcodeRight: FieldInfo?


    val birthDate: FieldValidationInfo?

    val countryCode: FieldValidationInfo?

    val countryOfResidency: FieldValidationInfo?

    val documentType: FieldValidationInfo?

    val entryInspection: FieldInfo?

    val exitInspection: FieldInfo?

    val expiryDate: FieldValidationInfo?
    val gender: FieldValidationInfo?
    val givenNames: FieldValidationInfo?

    val mrz: MRZ

    /**
     * Among the FieldValidationInfo properties, id, issueDate, personalNumber, birthDate,
     * expiryDate and gender come from TextFieldFactory rather than a direct constructor, so that
     * factory decides whether they end up null.
     */
    val id: FieldValidationInfo?
    val issueDate: FieldValidationInfo?
    val passportNumber: FieldValidationInfo?
    val personalNumber: FieldValidationInfo?

    val photo: FieldInfo?

    val rawMRZ: FieldInfo?

    val remarks: FieldValidationInfo?

    init {
        // The safe call means a missing BarcodeLeft field leaves barcodeLeft null instead of
        // failing.
        barcodeLeft = document.findField(FieldNames.BARCODE_LEFT)?.let { field -> FieldInfo(field) }
        barcodeRight = document.findField(FieldNames.BARCODE_RIGHT)?.let { field -> FieldInfo(field) }
        // There is no safe call here: the possibly null lookup is passed as both arguments to
        // TextFieldFactory.create, and its result is stored as is.
        birthDate = document.findField(FieldNames.BIRTH_DATE).let { field -> TextFieldFactory.create(field, field) }
        countryCode = document.findField(FieldNames.COUNTRY_CODE)?.let { field -> FieldValidationInfo(field) }
        countryOfResidency = document.findField(FieldNames.COUNTRY_OF_RESIDENCY)?.let { field -> FieldValidationInfo(field) }
        documentType = document.findField(FieldNames.DOCUMENT_TYPE)?.let { field -> FieldValidationInfo(field) }
        entryInspection = document.findField(FieldNames.ENTRY_INSPECTION)?.let { field -> FieldInfo(field) }
        exitInspection = document.findField(FieldNames.EXIT_INSPECTION)?.let { field -> FieldInfo(field) }
        expiryDate = document.findField(FieldNames.EXPIRY_DATE).let { field -> TextFieldFactory.create(field, field) }
        gender = document.findField(FieldNames.GENDER).let { field -> TextFieldFactory.create(field, field) }
        givenNames = document.findField(FieldNames.GIVEN_NAMES)?.let { field -> FieldValidationInfo(field) }
        id = document.findField(FieldNames.ID).let { field -> TextFieldFactory.create(field, field) }
        issueDate = document.findField(FieldNames.ISSUE_DATE).let { field -> TextFieldFactory.create(field, field) }
        passportNumber = document.findField(FieldNames.PASSPORT_NUMBER)?.let { field -> FieldValidationInfo(field) }
        personalNumber = document.findField(FieldNames.PERSONAL_NUMBER).let { field -> TextFieldFactory.create(field, field) }
        // The photo goes through ImageFieldFactory the same way, and its result is typed
        // FieldInfo.
        photo = document.findField(FieldNames.PHOTO).let { field -> ImageFieldFactory.create(field, field) }
        rawMRZ = document.findField(FieldNames.RAW_MRZ)?.let { field -> FieldInfo(field) }
        remarks = document.findField(FieldNames.REMARKS)?.let { field -> FieldValidationInfo(field) }
        // Assigned last; the !! makes construction throw NullPointerException when the document
        // has no child named MRZ, so every wrapped document must carry one.
        mrz = MRZ(document.findChild("MRZ")!!)
    }
}
