/*
 * Exposes the fields of a generic document of type "EuropeanDriverLicenseFront" as typed
 * properties. The class hands the document to DocumentWrapper and, while it is being built, looks
 * up each field by its plain name from FieldNames with findField and wraps the result, so each
 * lookup runs once per instance. Text fields become FieldValidationInfo, while Photo and Signature
 * go through ImageFieldFactory and are typed as FieldInfo. NormalizedFieldNames holds the same
 * names qualified by the type name.
 */
package io.gallero.sdk.documentdata.entity

import factories.ImageFieldFactory
import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField

class EuropeanDriverLicenseFront(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Both constants hold the same text; DOCUMENT_TYPE backs requiredDocumentType, while
     * DOCUMENT_NORMALIZED_TYPE is used only to build NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseFront"
    }

    /**
     * Overrides the base wrapper's expected type with DOCUMENT_TYPE; as a getter with no backing
     * field, it returns the constant on every read.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Plain, unqualified names; each property below looks up its field with one of these, so
     * renaming an entry changes which field that property reads.
     */
    object FieldNames {
        const val ADDRESS = "Address"
        const val ADMINISTRATIVE_NUMBER = "AdministrativeNumber"
        const val BARCODE = "Barcode"
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val CITIZENSHIP = "Citizenship"
        const val COUNTRY = "Country"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LICENSE_CATEGORIES = "LicenseCategories"
        const val MRZ = "MRZ"
        const val PHOTO = "Photo"
        const val RESTRICTIONS = "Restrictions"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each entry is the type name, a dot and the plain name, e.g. ADDRESS =
     * "EuropeanDriverLicenseFront" + ".Address" = "EuropeanDriverLicenseFront.Address"; the
     * property lookups in this class use FieldNames, not these.
     */
    object NormalizedFieldNames {
        const val ADDRESS = DOCUMENT_NORMALIZED_TYPE + ".Address"
        const val ADMINISTRATIVE_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".AdministrativeNumber"
        const val BARCODE = DOCUMENT_NORMALIZED_TYPE + ".Barcode"
        const val BIRTHPLACE = DOCUMENT_NORMALIZED_TYPE + ".Birthplace"
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + ".BirthDate"
        const val CITIZENSHIP = DOCUMENT_NORMALIZED_TYPE + ".Citizenship"
        const val COUNTRY = DOCUMENT_NORMALIZED_TYPE + ".Country"
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + ".ExpiryDate"
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + ".Gender"
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + ".GivenNames"
        const val ID = DOCUMENT_NORMALIZED_TYPE + ".ID"
        const val ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + ".IssueDate"
        const val ISSUING_AUTHORITY = DOCUMENT_NORMALIZED_TYPE + ".IssuingAuthority"
        const val LICENSE_CATEGORIES = DOCUMENT_NORMALIZED_TYPE + ".LicenseCategories"
        const val MRZ = DOCUMENT_NORMALIZED_TYPE + ".MRZ"
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + ".Photo"
        const val RESTRICTIONS = DOCUMENT_NORMALIZED_TYPE + ".Restrictions"
        const val SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".SerialNumber"
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + ".Signature"
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + ".Surname"
    }

    /**
     * Safe-call form: when findField yields null, let is skipped and the property is null;
     * otherwise the field is wrapped directly in FieldValidationInfo, with no factory involved.
     */
    val address: FieldValidationInfo? =
        document.findField(FieldNames.ADDRESS)?.let { FieldValidationInfo(it) }
    
    val administrativeNumber: FieldValidationInfo? =
        document.findField(FieldNames.ADMINISTRATIVE_NUMBER)?.let { FieldValidationInfo(it) }
    
    val barcode: FieldValidationInfo? =
        document.findField(FieldNames.BARCODE)?.let { FieldValidationInfo(it) }
    
    /**
     * Unlike address, this uses a plain let, so TextFieldFactory.create receives the lookup
     * result, null included, as both arguments; whether the property ends up null then depends on
     * the factory.
     */
    val birthDate: FieldValidationInfo? =
        document.findField(FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
    
    val birthplace: FieldValidationInfo? =
        document.findField(FieldNames.BIRTHPLACE)?.let { FieldValidationInfo(it) }
    
    val citizenship: FieldValidationInfo? =
        document.findField(FieldNames.CITIZENSHIP)?.let { FieldValidationInfo(it) }
    
    val country: FieldValidationInfo? =
        document.findField(FieldNames.COUNTRY).let { TextFieldFactory.create(it, it) }
    
    val expiryDate: FieldValidationInfo? =
        document.findField(FieldNames.EXPIRY_DATE).let { TextFieldFactory.create(it, it) }
    
    val gender: FieldValidationInfo? =
        document.findField(FieldNames.GENDER)?.let { FieldValidationInfo(it) }
    
    val givenNames: FieldValidationInfo? =
        document.findField(FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
    
    val id: FieldValidationInfo? =
        document.findField(FieldNames.ID).let { TextFieldFactory.create(it, it) }
    
    val issueDate: FieldValidationInfo? =
        document.findField(FieldNames.ISSUE_DATE)?.let { FieldValidationInfo(it) }
    
    val issuingAuthority: FieldValidationInfo? =
        document.findField(FieldNames.ISSUING_AUTHORITY)?.let { FieldValidationInfo(it) }
    
    val licenseCategories: FieldValidationInfo? =
        document.findField(FieldNames.LICENSE_CATEGORIES)?.let { FieldValidationInfo(it) }
    
    val mrz: FieldValidationInfo? =
        document.findField(FieldNames.MRZ)?.let { FieldValidationInfo(it) }
    
    /**
     * Image fields go through ImageFieldFactory, with the same nullable lookup result passed
     * twice, and are typed FieldInfo rather than FieldValidationInfo.
     */
    val photo: FieldInfo? =
        document.findField(FieldNames.PHOTO).let { ImageFieldFactory.create(it, it) }
    
    val restrictions: FieldValidationInfo? =
        document.findField(FieldNames.RESTRICTIONS)?.let { FieldValidationInfo(it) }
    
    val serialNumber: FieldValidationInfo? =
        document.findField(FieldNames.SERIAL_NUMBER)?.let { FieldValidationInfo(it) }
    
    /**
     * Follows the same image path as photo.
     */
    val signature: FieldInfo? =
        document.findField(FieldNames.SIGNATURE).let { ImageFieldFactory.create(it, it) }
    
    val surname: FieldValidationInfo? =
        document.findField(FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
}
