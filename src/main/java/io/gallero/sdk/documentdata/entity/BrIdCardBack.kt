/*
 * Wraps a GenericDocument of type BrIdCardBack so that each known field can be read as a typed
 * property. Every property is filled once, when the object is built. It passes its FieldNames key
 * to findField and wraps the field it finds, or stays null when the document lacks that field.
 * Barcode, fingerprint, photo, raw MRZ and signature are wrapped as FieldInfo, and all other
 * fields as FieldValidationInfo. The MRZ child document is wrapped as well, and unlike the fields
 * it is not optional: building the wrapper throws if that child is absent.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField

class BrIdCardBack(document: GenericDocument) : DocumentWrapper(document) {
   /**
    * Gives the base class DOCUMENT_TYPE from the companion object as the type this wrapper
    * requires. That string also forms the prefix of every NormalizedFieldNames value.
    */
   override val requiredDocumentType = DOCUMENT_TYPE
   /**
    * Each field property follows the same pattern: findField with the matching FieldNames key,
    * then let to wrap a non-null result. When the field is missing, the safe call skips the
    * wrapper and the property is null, so callers must null-check every field. Changing a key in
    * FieldNames changes which document field a property reads.
    */
   val barcode: FieldInfo? = document.findField(FieldNames.BARCODE)?.let { FieldInfo(it) }
   /**
    * Fields holding readable values use FieldValidationInfo, while image-like and raw fields use
    * FieldInfo. Each field name shared with BrIdCardFront maps to the same wrapper type there.
    */
   val birthDate: FieldValidationInfo? = document.findField(FieldNames.BIRTH_DATE)?.let { FieldValidationInfo(it) }
   val birthplace: FieldValidationInfo? = document.findField(FieldNames.BIRTHPLACE)?.let { FieldValidationInfo(it) }
   val civilRegistryDetails: FieldValidationInfo? = document.findField(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { FieldValidationInfo(it) }
   val driverLicenseNumber: FieldValidationInfo? = document.findField(FieldNames.DRIVER_LICENSE_NUMBER)?.let { FieldValidationInfo(it) }
   val expiryDate: FieldValidationInfo? = document.findField(FieldNames.EXPIRY_DATE)?.let { FieldValidationInfo(it) }
   val fingerprint: FieldInfo? = document.findField(FieldNames.FINGERPRINT)?.let { FieldInfo(it) }
   val givenNames: FieldValidationInfo? = document.findField(FieldNames.GIVEN_NAMES)?.let { FieldValidationInfo(it) }
   val healthCardNumber: FieldValidationInfo? = document.findField(FieldNames.HEALTH_CARD_NUMBER)?.let { FieldValidationInfo(it) }
   val id: FieldValidationInfo? = document.findField(FieldNames.ID)?.let { FieldValidationInfo(it) }
   val issueDate: FieldValidationInfo? = document.findField(FieldNames.ISSUE_DATE)?.let { FieldValidationInfo(it) }
   val issuingAuthority: FieldValidationInfo? = document.findField(FieldNames.ISSUING_AUTHORITY)?.let { FieldValidationInfo(it) }
   val militaryCertificateNumber: FieldValidationInfo? = document.findField(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { FieldValidationInfo(it) }
   val pageNumber: FieldValidationInfo? = document.findField(FieldNames.PAGE_NUMBER)?.let { FieldValidationInfo(it) }
   val parents: FieldValidationInfo? = document.findField(FieldNames.PARENTS)?.let { FieldValidationInfo(it) }
   val personalNumber: FieldValidationInfo? = document.findField(FieldNames.PERSONAL_NUMBER)?.let { FieldValidationInfo(it) }
   val photo: FieldInfo? = document.findField(FieldNames.PHOTO)?.let { FieldInfo(it) }
   val placeOfIssue: FieldValidationInfo? = document.findField(FieldNames.PLACE_OF_ISSUE)?.let { FieldValidationInfo(it) }
   val placeOfOrigin: FieldValidationInfo? = document.findField(FieldNames.PLACE_OF_ORIGIN)?.let { FieldValidationInfo(it) }
   val professionalIdentityNumber: FieldValidationInfo? = document.findField(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { FieldValidationInfo(it) }
   /**
    * Holds the raw MRZ field as a plain FieldInfo. This is separate from the mrz property below,
    * which wraps the MRZ child document rather than a field.
    */
   val rawMRZ: FieldInfo? = document.findField(FieldNames.RAW_MRZ)?.let { FieldInfo(it) }
   val signature: FieldInfo? = document.findField(FieldNames.SIGNATURE)?.let { FieldInfo(it) }
   val socialSecurityNumber: FieldValidationInfo? = document.findField(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { FieldValidationInfo(it) }
   val stateCode: FieldValidationInfo? = document.findField(FieldNames.STATE_CODE)?.let { FieldValidationInfo(it) }
   val taxpayerNumber: FieldValidationInfo? = document.findField(FieldNames.TAXPAYER_NUMBER)?.let { FieldValidationInfo(it) }
   val voterRegistrationNumber: FieldValidationInfo? = document.findField(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { FieldValidationInfo(it) }
   val workCardNumber: FieldValidationInfo? = document.findField(FieldNames.WORK_CARD_NUMBER)?.let { FieldValidationInfo(it) }
   val workCardSeries: FieldValidationInfo? = document.findField(FieldNames.WORK_CARD_SERIES)?.let { FieldValidationInfo(it) }

   // The MRZ child document is mandatory for this document type
   val mrz: MRZ = MRZ(document.findChild("MRZ")!!)

   /**
    * These are the keys handed to findField: the bare field names inside the document, such as
    * "BirthDate", without any type prefix.
    */
   object FieldNames {
     const val BARCODE = "Barcode"
     const val BIRTH_DATE = "BirthDate"
     const val BIRTHPLACE = "Birthplace"
     const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
     const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
     const val EXPIRY_DATE = "ExpiryDate"
     const val FINGERPRINT = "Fingerprint"
     const val GIVEN_NAMES = "GivenNames"
     const val HEALTH_CARD_NUMBER = "HealthCardNumber"
     const val ID = "ID"
     const val ISSUE_DATE = "IssueDate"
     const val ISSUING_AUTHORITY = "IssuingAuthority"
     const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
     const val PAGE_NUMBER = "PageNumber"
     const val PARENTS = "Parents"
     const val PERSONAL_NUMBER = "PersonalNumber"
     const val PHOTO = "Photo"
     const val PLACE_OF_ISSUE = "PlaceOfIssue"
     const val PLACE_OF_ORIGIN = "PlaceOfOrigin"
     const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
     const val RAW_MRZ = "RawMRZ"
     const val SIGNATURE = "Signature"
     const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
     const val STATE_CODE = "StateCode"
     const val TAXPAYER_NUMBER = "TaxpayerNumber"
     const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
     const val WORK_CARD_NUMBER = "WorkCardNumber"
     const val WORK_CARD_SERIES = "WorkCardSeries"
   }

   /**
    * Each value is DOCUMENT_NORMALIZED_TYPE, then a dot, then the matching FieldNames value. For
    * example, "BrIdCardBack" + "." + "BirthDate" gives "BrIdCardBack.BirthDate". These prefixed
    * names are not what the properties above pass to findField.
    */
   object NormalizedFieldNames {
     const val BARCODE = "BrIdCardBack.Barcode"
     const val BIRTH_DATE = "BrIdCardBack.BirthDate"
     const val BIRTHPLACE = "BrIdCardBack.Birthplace"
     const val CIVIL_REGISTRY_DETAILS = "BrIdCardBack.CivilRegistryDetails"
     const val DRIVER_LICENSE_NUMBER = "BrIdCardBack.DriverLicenseNumber"
     const val EXPIRY_DATE = "BrIdCardBack.ExpiryDate"
     const val FINGERPRINT = "BrIdCardBack.Fingerprint"
     const val GIVEN_NAMES = "BrIdCardBack.GivenNames"
     const val HEALTH_CARD_NUMBER = "BrIdCardBack.HealthCardNumber"
     const val ID = "BrIdCardBack.ID"
     const val ISSUE_DATE = "BrIdCardBack.IssueDate"
     const val ISSUING_AUTHORITY = "BrIdCardBack.IssuingAuthority"
     const val MILITARY_CERTIFICATE_NUMBER = "BrIdCardBack.MilitaryCertificateNumber"
     const val PAGE_NUMBER = "BrIdCardBack.PageNumber"
     const val PARENTS = "BrIdCardBack.Parents"
     const val PERSONAL_NUMBER = "BrIdCardBack.PersonalNumber"
     const val PHOTO = "BrIdCardBack.Photo"
     const val PLACE_OF_ISSUE = "BrIdCardBack.PlaceOfIssue"
     const val PLACE_OF_ORIGIN = "BrIdCardBack.PlaceOfOrigin"
     const val PROFESSIONAL_IDENTITY_NUMBER = "BrIdCardBack.ProfessionalIdentityNumber"
     const val RAW_MRZ = "BrIdCardBack.RawMRZ"
     const val SIGNATURE = "BrIdCardBack.Signature"
     const val SOCIAL_SECURITY_NUMBER = "BrIdCardBack.SocialSecurityNumber"
     const val STATE_CODE = "BrIdCardBack.StateCode"
     const val TAXPAYER_NUMBER = "BrIdCardBack.TaxpayerNumber"
     const val VOTER_REGISTRATION_NUMBER = "BrIdCardBack.VoterRegistrationNumber"
     const val WORK_CARD_NUMBER = "BrIdCardBack.WorkCardNumber"
     const val WORK_CARD_SERIES = "BrIdCardBack.WorkCardSeries"
   }

   /**
    * For this type, DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string.
    * requiredDocumentType reads DOCUMENT_TYPE, and the NormalizedFieldNames values start with
    * DOCUMENT_NORMALIZED_TYPE.
    */
   companion object {
     const val DOCUMENT_TYPE = "BrIdCardBack"
     const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardBack"
   }
}
