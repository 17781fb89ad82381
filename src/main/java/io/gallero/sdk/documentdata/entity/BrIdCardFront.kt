/*
 * Wraps a GenericDocument of type BrIdCardFront, exposing each known field as a nullable typed
 * property filled once at construction. Every property passes its FieldNames key to findField and
 * wraps the field it finds, leaving null when the document lacks it. Barcode, fingerprint,
 * issuing-authority signature, photo and signature are wrapped as FieldInfo, and the rest as
 * FieldValidationInfo. Unlike BrIdCardBack, it reads no child document and makes no non-null
 * assertion, so a front document with few fields still yields a wrapper. It adds blood type,
 * gender, nationality, observations and surname, and it lacks raw MRZ, page number and place of
 * origin.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField

class BrIdCardFront(document: GenericDocument) : DocumentWrapper(document) {
   /**
    * Gives the base class DOCUMENT_TYPE as the type this wrapper requires. It is the same string
    * used as the prefix of every NormalizedFieldNames value below.
    */
   override val requiredDocumentType = DOCUMENT_TYPE
   /**
    * Each property looks up its own FieldNames key and wraps the result only when findField
    * returns a field. A missing field therefore yields null rather than an exception, and callers
    * must check every property.
    */
   val barcode: FieldInfo? = document.findField(FieldNames.BARCODE)?.let { FieldInfo(it) }
   val birthDate: FieldValidationInfo? = document.findField(FieldNames.BIRTH_DATE)?.let { FieldValidationInfo(it) }
   val birthplace: FieldValidationInfo? = document.findField(FieldNames.BIRTHPLACE)?.let { FieldValidationInfo(it) }
   val bloodType: FieldValidationInfo? = document.findField(FieldNames.BLOOD_TYPE)?.let { FieldValidationInfo(it) }
   val civilRegistryDetails: FieldValidationInfo? = document.findField(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { FieldValidationInfo(it) }
   val driverLicenseNumber: FieldValidationInfo? = document.findField(FieldNames.DRIVER_LICENSE_NUMBER)?.let { FieldValidationInfo(it) }
   val expiryDate: FieldValidationInfo? = document.findField(FieldNames.EXPIRY_DATE)?.let { FieldValidationInfo(it) }
   val fingerprint: FieldInfo? = document.findField(FieldNames.FINGERPRINT)?.let { FieldInfo(it) }
   val gender: FieldValidationInfo? = document.findField(FieldNames.GENDER)?.let { FieldValidationInfo(it) }
   val givenNames: FieldValidationInfo? = document.findField(FieldNames.GIVEN_NAMES)?.let { FieldValidationInfo(it) }
   val healthCardNumber: FieldValidationInfo? = document.findField(FieldNames.HEALTH_CARD_NUMBER)?.let { FieldValidationInfo(it) }
   val id: FieldValidationInfo? = document.findField(FieldNames.ID)?.let { FieldValidationInfo(it) }
   val issueDate: FieldValidationInfo? = document.findField(FieldNames.ISSUE_DATE)?.let { FieldValidationInfo(it) }
   val issuingAuthority: FieldValidationInfo? = document.findField(FieldNames.ISSUING_AUTHORITY)?.let { FieldValidationInfo(it) }
   /**
    * The issuing authority's signature is wrapped as FieldInfo, like signature and photo. The
    * issuing authority's name, on the line above, uses FieldValidationInfo instead.
    */
   val issuingAuthoritySignature: FieldInfo? = document.findField(FieldNames.ISSUING_AUTHORITY_SIGNATURE)?.let { FieldInfo(it) }
   val militaryCertificateNumber: FieldValidationInfo? = document.findField(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { FieldValidationInfo(it) }
   val nationality: FieldValidationInfo? = document.findField(FieldNames.NATIONALITY)?.let { FieldValidationInfo(it) }
   val observations: FieldValidationInfo? = document.findField(FieldNames.OBSERVATIONS)?.let { FieldValidationInfo(it) }
   val parents: FieldValidationInfo? = document.findField(FieldNames.PARENTS)?.let { FieldValidationInfo(it) }
   val personalNumber: FieldValidationInfo? = document.findField(FieldNames.PERSONAL_NUMBER)?.let { FieldValidationInfo(it) }
   val photo: FieldInfo? = document.findField(FieldNames.PHOTO)?.let { FieldInfo(it) }
   val placeOfIssue: FieldValidationInfo? = document.findField(FieldNames.PLACE_OF_ISSUE)?.let { FieldValidationInfo(it) }
   val professionalIdentityNumber: FieldValidationInfo? = document.findField(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { FieldValidationInfo(it) }
   val signature: FieldInfo? = document.findField(FieldNames.SIGNATURE)?.let { FieldInfo(it) }
   val socialSecurityNumber: FieldValidationInfo? = document.findField(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { FieldValidationInfo(it) }
   val stateCode: FieldValidationInfo? = document.findField(FieldNames.STATE_CODE)?.let { FieldValidationInfo(it) }
   /**
    * Surname exists only on the front wrapper. BrIdCardBack exposes given names but has no surname
    * property, so code reading a full name needs the front document.
    */
   val surname: FieldValidationInfo? = document.findField(FieldNames.SURNAME)?.let { FieldValidationInfo(it) }
   val taxpayerNumber: FieldValidationInfo? = document.findField(FieldNames.TAXPAYER_NUMBER)?.let { FieldValidationInfo(it) }
   val voterRegistrationNumber: FieldValidationInfo? = document.findField(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { FieldValidationInfo(it) }
   val workCardNumber: FieldValidationInfo? = document.findField(FieldNames.WORK_CARD_NUMBER)?.let { FieldValidationInfo(it) }
   val workCardSeries: FieldValidationInfo? = document.findField(FieldNames.WORK_CARD_SERIES)?.let { FieldValidationInfo(it) }

   /**
    * These are the keys passed to findField, written without a type prefix. The same bare name,
    * such as "BirthDate", is used by both card sides, so a key change here should be matched in
    * BrIdCardBack where the field also exists.
    */
   object FieldNames {
     const val BARCODE = "Barcode"
     const val BIRTH_DATE = "BirthDate"
     const val BIRTHPLACE = "Birthplace"
     const val BLOOD_TYPE = "BloodType"
     const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
     const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
     const val EXPIRY_DATE = "ExpiryDate"
     const val FINGERPRINT = "Fingerprint"
     const val GENDER = "Gender"
     const val GIVEN_NAMES = "GivenNames"
     const val HEALTH_CARD_NUMBER = "HealthCardNumber"
     const val ID = "ID"
     const val ISSUE_DATE = "IssueDate"
     const val ISSUING_AUTHORITY = "IssuingAuthority"
     const val ISSUING_AUTHORITY_SIGNATURE = "IssuingAuthoritySignature"
     const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
     const val NATIONALITY = "Nationality"
     const val OBSERVATIONS = "Observations"
     const val PARENTS = "Parents"
     const val PERSONAL_NUMBER = "PersonalNumber"
     const val PHOTO = "Photo"
     const val PLACE_OF_ISSUE = "PlaceOfIssue"
     const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
     const val SIGNATURE = "Signature"
     const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
     const val STATE_CODE = "StateCode"
     const val SURNAME = "Surname"
     const val TAXPAYER_NUMBER = "TaxpayerNumber"
     const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
     const val WORK_CARD_NUMBER = "WorkCardNumber"
     const val WORK_CARD_SERIES = "WorkCardSeries"
   }

   /**
    * Each value joins DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value. For
    * example, "BrIdCardFront" + "." + "Gender" gives "BrIdCardFront.Gender". The prefix keeps
    * these names distinct from the back side's, whose shared fields start with "BrIdCardBack.".
    */
   object NormalizedFieldNames {
     const val BARCODE = "BrIdCardFront.Barcode"
     const val BIRTH_DATE = "BrIdCardFront.BirthDate"
     const val BIRTHPLACE = "BrIdCardFront.Birthplace"
     const val BLOOD_TYPE = "BrIdCardFront.BloodType"
     const val CIVIL_REGISTRY_DETAILS = "BrIdCardFront.CivilRegistryDetails"
     const val DRIVER_LICENSE_NUMBER = "BrIdCardFront.DriverLicenseNumber"
     const val EXPIRY_DATE = "BrIdCardFront.ExpiryDate"
     const val FINGERPRINT = "BrIdCardFront.Fingerprint"
     const val GENDER = "BrIdCardFront.Gender"
     const val GIVEN_NAMES = "BrIdCardFront.GivenNames"
     const val HEALTH_CARD_NUMBER = "BrIdCardFront.HealthCardNumber"
     const val ID = "BrIdCardFront.ID"
     const val ISSUE_DATE = "BrIdCardFront.IssueDate"
     const val ISSUING_AUTHORITY = "BrIdCardFront.IssuingAuthority"
     const val ISSUING_AUTHORITY_SIGNATURE = "BrIdCardFront.IssuingAuthoritySignature"
     const val MILITARY_CERTIFICATE_NUMBER = "BrIdCardFront.MilitaryCertificateNumber"
     const val NATIONALITY = "BrIdCardFront.Nationality"
     const val OBSERVATIONS = "BrIdCardFront.Observations"
     const val PARENTS = "BrIdCardFront.Parents"
     const val PERSONAL_NUMBER = "BrIdCardFront.PersonalNumber"
     const val PHOTO = "BrIdCardFront.Photo"
     const val PLACE_OF_ISSUE = "BrIdCardFront.PlaceOfIssue"
     const val PROFESSIONAL_IDENTITY_NUMBER = "BrIdCardFront.ProfessionalIdentityNumber"
     const val SIGNATURE = "BrIdCardFront.Signature"
     const val SOCIAL_SECURITY_NUMBER = "BrIdCardFront.SocialSecurityNumber"
     const val STATE_CODE = "BrIdCardFront.StateCode"
     const val SURNAME = "BrIdCardFront.Surname"
     const val TAXPAYER_NUMBER = "BrIdCardFront.TaxpayerNumber"
     const val VOTER_REGISTRATION_NUMBER = "BrIdCardFront.VoterRegistrationNumber"
     const val WORK_CARD_NUMBER = "BrIdCardFront.WorkCardNumber"
     const val WORK_CARD_SERIES = "BrIdCardFront.WorkCardSeries"
   }

   /**
    * For this type, both constants hold the same string. requiredDocumentType reads DOCUMENT_TYPE,
    * while the NormalizedFieldNames values carry DOCUMENT_NORMALIZED_TYPE as their prefix.
    */
   companion object {
     const val DOCUMENT_TYPE = "BrIdCardFront"
     const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardFront"
   }
}
