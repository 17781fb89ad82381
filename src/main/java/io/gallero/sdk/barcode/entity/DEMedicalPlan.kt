/*
 * Wraps a parsed GenericDocument for a German medication plan in typed, read-only accessors, with
 * one nested wrapper class per sub-document type: Subheading (which holds Medicine, which holds
 * Substance, and Prescription), Doctor and Patient. Each wrapper declares its own
 * requiredDocumentType and, while it is being constructed, looks up every field and child once
 * through findField, findFields, findChild and findChildren, storing the results in vals that are
 * never re-read. The root needs a Patient and a Doctor child and throws without them. Fields
 * inside nested wrappers are nullable, and repeated children become lists that may be empty.
 * FieldNames holds the raw keys used for lookup, and NormalizedFieldNames prefixes each key with
 * the dotted path of its owning type.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.TextFieldFactory as FieldAdapter
import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findChildren
import document.wrappers.findField
import document.wrappers.findFields

/**
 * Construction runs the property initializers top to bottom, so the six root field lookups happen
 * before the Patient and Doctor lookups. A missing child therefore stops construction only after
 * those field lookups have already run.
 */
class DEMedicalPlan(document: GenericDocument) : DocumentWrapper(document) {
  /**
   * Resolves to the companion's "DEMedicalPlan". Each nested class below declares its own
   * DOCUMENT_TYPE, and inside each one the nearest companion wins, so every override names its own
   * type rather than the root's.
   */
  override val requiredDocumentType = DOCUMENT_TYPE

  /**
   * Root-level fields are handled differently from nested ones: the findField result goes straight
   * into FieldAdapter.create with the same field passed as both arguments, and the property is
   * typed non-null rather than skipped with ?.let.
   */
  val currentPage: FieldValidationInfo = findField(document, FieldNames.CURRENT_PAGE).let { field -> FieldAdapter.create(field, field) }

  val documentVersionNumber: FieldValidationInfo = findField(document, FieldNames.DOCUMENT_VERSION_NUMBER).let { field -> FieldAdapter.create(field, field) }

  val guid: FieldValidationInfo = findField(document, FieldNames.GUID).let { field -> FieldAdapter.create(field, field) }

  val languageCountryCode: FieldValidationInfo = findField(document, FieldNames.LANGUAGE_COUNTRY_CODE).let { field -> FieldAdapter.create(field, field) }

  val patchVersionNumber: FieldValidationInfo = findField(document, FieldNames.PATCH_VERSION_NUMBER).let { field -> FieldAdapter.create(field, field) }

  val totalNumberOfPages: FieldValidationInfo = findField(document, FieldNames.TOTAL_NUMBER_OF_PAGES).let { field -> FieldAdapter.create(field, field) }

  /**
   * The !! throws NullPointerException when findChild returns null, so a plan document without a
   * Patient child cannot be wrapped at all. The lambda parameter document shadows the constructor
   * parameter, so Patient receives the child and not the root.
   */
  val patient: Patient = findChild(document, Patient.DOCUMENT_TYPE)!!.let { document -> Patient(document) }

  /**
   * Same rule as patient: if there is no Doctor child, construction fails here, after patient has
   * already been built.
   */
  val doctor: Doctor = findChild(document, Doctor.DOCUMENT_TYPE)!!.let { document -> Doctor(document) }

  /**
   * One Subheading per child that findChildren returns, in that order. A plan with no subheadings
   * gets an empty list rather than an error.
   */
  val subheadings: List<Subheading> = findChildren(document, Subheading.DOCUMENT_TYPE).map { document -> Subheading(document) }

  /**
   * Raw keys handed to findField. Changing a value here changes which field of the document the
   * matching property reads.
   */
  object FieldNames {
    const val CURRENT_PAGE = "CurrentPage"

    const val DOCUMENT_VERSION_NUMBER = "DocumentVersionNumber"

    const val GUID = "GUID"

    const val LANGUAGE_COUNTRY_CODE = "LanguageCountryCode"

    const val PATCH_VERSION_NUMBER = "PatchVersionNumber"

    const val TOTAL_NUMBER_OF_PAGES = "TotalNumberOfPages"
  }

  /**
   * Keys qualified by the owning type's path. Because the root's DOCUMENT_NORMALIZED_TYPE equals
   * DOCUMENT_TYPE, CURRENT_PAGE evaluates to "DEMedicalPlan.CurrentPage".
   */
  object NormalizedFieldNames {
    const val CURRENT_PAGE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CURRENT_PAGE

    const val DOCUMENT_VERSION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_VERSION_NUMBER

    const val GUID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GUID

    const val LANGUAGE_COUNTRY_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LANGUAGE_COUNTRY_CODE

    const val PATCH_VERSION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PATCH_VERSION_NUMBER

    const val TOTAL_NUMBER_OF_PAGES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TOTAL_NUMBER_OF_PAGES
  }

  /**
   * Nested rather than inner, so it keeps no reference to the enclosing DEMedicalPlan and can be
   * built from any GenericDocument of the right type.
   */
  class Subheading(document: GenericDocument) : DocumentWrapper(document) {
    override val requiredDocumentType = DOCUMENT_TYPE

    /**
     * GeneralNote may occur several times, so findFields collects every match into a list, which
     * is empty when there are none. Medicine uses the different key GeneralNotes for a single
     * field, so the two lookups never match the same key.
     */
    val generalNotes: List<FieldValidationInfo> = findFields(document, FieldNames.GENERAL_NOTE).map { field -> FieldValidationInfo(field) }

    /**
     * Null when the document has no KeyWords field, because ?.let skips building the
     * FieldValidationInfo. The same pattern makes every optional field in the nested wrappers null
     * instead of throwing.
     */
    val keyWords: FieldValidationInfo? = findField(document, FieldNames.KEY_WORDS)?.let { field -> FieldValidationInfo(field) }

    val subheadingFreeText: FieldValidationInfo? = findField(document, FieldNames.SUBHEADING_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

    /**
     * Medicines and prescriptions each become an empty list when findChildren finds nothing of
     * that type, so callers can iterate without null checks.
     */
    val medicines: List<Medicine> = findChildren(document, Medicine.DOCUMENT_TYPE).map { document -> Medicine(document) }

    val prescriptions: List<Prescription> = findChildren(document, Prescription.DOCUMENT_TYPE).map { document -> Prescription(document) }

    object FieldNames {
      const val GENERAL_NOTE = "GeneralNote"

      const val KEY_WORDS = "KeyWords"

      const val SUBHEADING_FREE_TEXT = "SubheadingFreeText"
    }

    /**
     * The prefix is "DEMedicalPlan.Subheading", so KEY_WORDS evaluates to
     * "DEMedicalPlan.Subheading.KeyWords".
     */
    object NormalizedFieldNames {
      const val GENERAL_NOTE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENERAL_NOTE

      const val KEY_WORDS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.KEY_WORDS

      const val SUBHEADING_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SUBHEADING_FREE_TEXT
    }

    /**
     * Every field of a medicine is optional. Each lookup below yields null rather than failing
     * when its key is absent, so a medicine with only a drug name still wraps.
     */
    class Medicine(document: GenericDocument) : DocumentWrapper(document) {
      override val requiredDocumentType = DOCUMENT_TYPE

      val dosageForm: FieldValidationInfo? = findField(document, FieldNames.DOSAGE_FORM)?.let { field -> FieldValidationInfo(field) }

      val dosageFormFreeText: FieldValidationInfo? = findField(document, FieldNames.DOSAGE_FORM_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

      val dosageFreeText: FieldValidationInfo? = findField(document, FieldNames.DOSAGE_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

      val dosingUnit: FieldValidationInfo? = findField(document, FieldNames.DOSING_UNIT)?.let { field -> FieldValidationInfo(field) }

      val dosingUnitFreeText: FieldValidationInfo? = findField(document, FieldNames.DOSING_UNIT_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

      val drugName: FieldValidationInfo? = findField(document, FieldNames.DRUG_NAME)?.let { field -> FieldValidationInfo(field) }

      /**
       * Evening, Midday, Morning and Night are separate keys, each read on its own and each
       * independently null when missing.
       */
      val evening: FieldValidationInfo? = findField(document, FieldNames.EVENING)?.let { field -> FieldValidationInfo(field) }

      val generalNotes: FieldValidationInfo? = findField(document, FieldNames.GENERAL_NOTES)?.let { field -> FieldValidationInfo(field) }

      val midday: FieldValidationInfo? = findField(document, FieldNames.MIDDAY)?.let { field -> FieldValidationInfo(field) }

      val morning: FieldValidationInfo? = findField(document, FieldNames.MORNING)?.let { field -> FieldValidationInfo(field) }

      val night: FieldValidationInfo? = findField(document, FieldNames.NIGHT)?.let { field -> FieldValidationInfo(field) }

      val pharmaceuticalNumber: FieldValidationInfo? = findField(document, FieldNames.PHARMACEUTICAL_NUMBER)?.let { field -> FieldValidationInfo(field) }

      val reasonForTreatment: FieldValidationInfo? = findField(document, FieldNames.REASON_FOR_TREATMENT)?.let { field -> FieldValidationInfo(field) }

      val relevantInfo: FieldValidationInfo? = findField(document, FieldNames.RELEVANT_INFO)?.let { field -> FieldValidationInfo(field) }

      /**
       * Substance children become a list, empty when the medicine has none.
       */
      val substances: List<Substance> = findChildren(document, Substance.DOCUMENT_TYPE).map { document -> Substance(document) }

      object FieldNames {
        const val DOSAGE_FORM = "DosageForm"

        const val DOSAGE_FORM_FREE_TEXT = "DosageFormFreeText"

        const val DOSAGE_FREE_TEXT = "DosageFreeText"

        const val DOSING_UNIT = "DosingUnit"

        const val DOSING_UNIT_FREE_TEXT = "DosingUnitFreeText"

        const val DRUG_NAME = "DrugName"

        const val EVENING = "Evening"

        const val GENERAL_NOTES = "GeneralNotes"

        const val MIDDAY = "Midday"

        const val MORNING = "Morning"

        const val NIGHT = "Night"

        const val PHARMACEUTICAL_NUMBER = "PharmaceuticalNumber"

        const val REASON_FOR_TREATMENT = "ReasonForTreatment"

        const val RELEVANT_INFO = "RelevantInfo"
      }

      /**
       * With the Medicine prefix, MORNING evaluates to
       * "DEMedicalPlan.Subheading.Medicine.Morning".
       */
      object NormalizedFieldNames {
        const val DOSAGE_FORM = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOSAGE_FORM

        const val DOSAGE_FORM_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOSAGE_FORM_FREE_TEXT

        const val DOSAGE_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOSAGE_FREE_TEXT

        const val DOSING_UNIT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOSING_UNIT

        const val DOSING_UNIT_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOSING_UNIT_FREE_TEXT

        const val DRUG_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DRUG_NAME

        const val EVENING = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EVENING

        const val GENERAL_NOTES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENERAL_NOTES

        const val MIDDAY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MIDDAY

        const val MORNING = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MORNING

        const val NIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NIGHT

        const val PHARMACEUTICAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHARMACEUTICAL_NUMBER

        const val REASON_FOR_TREATMENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REASON_FOR_TREATMENT

        const val RELEVANT_INFO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RELEVANT_INFO
      }

      /**
       * Deepest wrapper in the tree. It has no children of its own, only two optional fields.
       */
      class Substance(document: GenericDocument) : DocumentWrapper(document) {
        override val requiredDocumentType = DOCUMENT_TYPE

        val activeSubstance: FieldValidationInfo? = findField(document, FieldNames.ACTIVE_SUBSTANCE)?.let { field -> FieldValidationInfo(field) }

        val potency: FieldValidationInfo? = findField(document, FieldNames.POTENCY)?.let { field -> FieldValidationInfo(field) }

        object FieldNames {
          const val ACTIVE_SUBSTANCE = "ActiveSubstance"

          const val POTENCY = "Potency"
        }

        /**
         * ACTIVE_SUBSTANCE evaluates to
         * "DEMedicalPlan.Subheading.Medicine.Substance.ActiveSubstance".
         */
        object NormalizedFieldNames {
          const val ACTIVE_SUBSTANCE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACTIVE_SUBSTANCE

          const val POTENCY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.POTENCY
        }

        companion object {
          const val DOCUMENT_TYPE = "Substance"

          /**
           * The parent segments are literal strings, not references to the parents' DOCUMENT_TYPE.
           * Renaming a parent type means editing every descendant's path by hand. The value is
           * "DEMedicalPlan.Subheading.Medicine.Substance".
           */
          const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + "Subheading" + "." + "Medicine" + "." + DOCUMENT_TYPE
        }
      }

      companion object {
        const val DOCUMENT_TYPE = "Medicine"

        /**
         * Evaluates to "DEMedicalPlan.Subheading.Medicine", the prefix for every Medicine
         * normalized name.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + "Subheading" + "." + DOCUMENT_TYPE
      }
    }

    /**
     * Sibling of Medicine under Subheading. It holds two optional fields and no children.
     */
    class Prescription(document: GenericDocument) : DocumentWrapper(document) {
      override val requiredDocumentType = DOCUMENT_TYPE

      val generalInformation: FieldValidationInfo? = findField(document, FieldNames.GENERAL_INFORMATION)?.let { field -> FieldValidationInfo(field) }

      val prescriptionFreeText: FieldValidationInfo? = findField(document, FieldNames.PRESCRIPTION_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

      object FieldNames {
        const val GENERAL_INFORMATION = "GeneralInformation"

        const val PRESCRIPTION_FREE_TEXT = "PrescriptionFreeText"
      }

      /**
       * The path skips the Medicine segment, so GENERAL_INFORMATION evaluates to
       * "DEMedicalPlan.Subheading.Prescription.GeneralInformation".
       */
      object NormalizedFieldNames {
        const val GENERAL_INFORMATION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENERAL_INFORMATION

        const val PRESCRIPTION_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PRESCRIPTION_FREE_TEXT
      }

      companion object {
        const val DOCUMENT_TYPE = "Prescription"

        const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + "Subheading" + "." + DOCUMENT_TYPE
      }
    }

    companion object {
      const val DOCUMENT_TYPE = "Subheading"

      /**
       * Evaluates to "DEMedicalPlan.Subheading". The paths of Medicine, Prescription and Substance
       * repeat these same literal segments, so they stay consistent only while the strings match.
       */
      const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + DOCUMENT_TYPE
    }
  }

  /**
   * Unlike the root's fields, every Doctor field is nullable, so a doctor block that carries only
   * some of these ten keys still wraps.
   */
  class Doctor(document: GenericDocument) : DocumentWrapper(document) {
    override val requiredDocumentType = DOCUMENT_TYPE

    val doctorNumber: FieldValidationInfo? = findField(document, FieldNames.DOCTOR_NUMBER)?.let { field -> FieldValidationInfo(field) }

    val email: FieldValidationInfo? = findField(document, FieldNames.EMAIL)?.let { field -> FieldValidationInfo(field) }

    val hospitalID: FieldValidationInfo? = findField(document, FieldNames.HOSPITAL_ID)?.let { field -> FieldValidationInfo(field) }

    val issuerName: FieldValidationInfo? = findField(document, FieldNames.ISSUER_NAME)?.let { field -> FieldValidationInfo(field) }

    val issuingDateAndTime: FieldValidationInfo? = findField(document, FieldNames.ISSUING_DATE_AND_TIME)?.let { field -> FieldValidationInfo(field) }

    val pharmacyID: FieldValidationInfo? = findField(document, FieldNames.PHARMACY_ID)?.let { field -> FieldValidationInfo(field) }

    val place: FieldValidationInfo? = findField(document, FieldNames.PLACE)?.let { field -> FieldValidationInfo(field) }

    val postalCode: FieldValidationInfo? = findField(document, FieldNames.POSTAL_CODE)?.let { field -> FieldValidationInfo(field) }

    val street: FieldValidationInfo? = findField(document, FieldNames.STREET)?.let { field -> FieldValidationInfo(field) }

    val telephoneNumber: FieldValidationInfo? = findField(document, FieldNames.TELEPHONE_NUMBER)?.let { field -> FieldValidationInfo(field) }

    object FieldNames {
      const val DOCTOR_NUMBER = "DoctorNumber"

      const val EMAIL = "Email"

      const val HOSPITAL_ID = "HospitalID"

      const val ISSUER_NAME = "IssuerName"

      const val ISSUING_DATE_AND_TIME = "IssuingDateAndTime"

      const val PHARMACY_ID = "PharmacyID"

      const val PLACE = "Place"

      const val POSTAL_CODE = "PostalCode"

      const val STREET = "Street"

      const val TELEPHONE_NUMBER = "TelephoneNumber"
    }

    /**
     * Doctor normalized names take the form "DEMedicalPlan.Doctor." followed by the key, for
     * example "DEMedicalPlan.Doctor.Email".
     */
    object NormalizedFieldNames {
      const val DOCTOR_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCTOR_NUMBER

      const val EMAIL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EMAIL

      const val HOSPITAL_ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HOSPITAL_ID

      const val ISSUER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUER_NAME

      const val ISSUING_DATE_AND_TIME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_DATE_AND_TIME

      const val PHARMACY_ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHARMACY_ID

      const val PLACE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PLACE

      const val POSTAL_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.POSTAL_CODE

      const val STREET = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.STREET

      const val TELEPHONE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TELEPHONE_NUMBER
    }

    companion object {
      const val DOCUMENT_TYPE = "Doctor"

      const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + DOCUMENT_TYPE
    }
  }

  /**
   * All fifteen patient fields are optional single values read through findField. None of them is
   * a list, and the Patient has no child wrappers.
   */
  class Patient(document: GenericDocument) : DocumentWrapper(document) {
    override val requiredDocumentType = DOCUMENT_TYPE

    val allergiesAndIntolerances: FieldValidationInfo? = findField(document, FieldNames.ALLERGIES_AND_INTOLERANCES)?.let { field -> FieldValidationInfo(field) }

    val birthDate: FieldValidationInfo? = findField(document, FieldNames.BIRTH_DATE)?.let { field -> FieldValidationInfo(field) }

    val breastFeeding: FieldValidationInfo? = findField(document, FieldNames.BREAST_FEEDING)?.let { field -> FieldValidationInfo(field) }

    val creatinineValue: FieldValidationInfo? = findField(document, FieldNames.CREATININE_VALUE)?.let { field -> FieldValidationInfo(field) }

    val firstName: FieldValidationInfo? = findField(document, FieldNames.FIRST_NAME)?.let { field -> FieldValidationInfo(field) }

    val gender: FieldValidationInfo? = findField(document, FieldNames.GENDER)?.let { field -> FieldValidationInfo(field) }

    val height: FieldValidationInfo? = findField(document, FieldNames.HEIGHT)?.let { field -> FieldValidationInfo(field) }

    val lastName: FieldValidationInfo? = findField(document, FieldNames.LAST_NAME)?.let { field -> FieldValidationInfo(field) }

    val patientFreeText: FieldValidationInfo? = findField(document, FieldNames.PATIENT_FREE_TEXT)?.let { field -> FieldValidationInfo(field) }

    val patientID: FieldValidationInfo? = findField(document, FieldNames.PATIENT_ID)?.let { field -> FieldValidationInfo(field) }

    val preName: FieldValidationInfo? = findField(document, FieldNames.PRE_NAME)?.let { field -> FieldValidationInfo(field) }

    val pregnant: FieldValidationInfo? = findField(document, FieldNames.PREGNANT)?.let { field -> FieldValidationInfo(field) }

    val suffix: FieldValidationInfo? = findField(document, FieldNames.SUFFIX)?.let { field -> FieldValidationInfo(field) }

    val title: FieldValidationInfo? = findField(document, FieldNames.TITLE)?.let { field -> FieldValidationInfo(field) }

    val weight: FieldValidationInfo? = findField(document, FieldNames.WEIGHT)?.let { field -> FieldValidationInfo(field) }

    object FieldNames {
      const val ALLERGIES_AND_INTOLERANCES = "AllergiesAndIntolerances"

      const val BIRTH_DATE = "BirthDate"

      const val BREAST_FEEDING = "BreastFeeding"

      const val CREATININE_VALUE = "CreatinineValue"

      const val FIRST_NAME = "FirstName"

      const val GENDER = "Gender"

      const val HEIGHT = "Height"

      const val LAST_NAME = "LastName"

      const val PATIENT_FREE_TEXT = "PatientFreeText"

      const val PATIENT_ID = "PatientID"

      const val PRE_NAME = "PreName"

      const val PREGNANT = "Pregnant"

      const val SUFFIX = "Suffix"

      const val TITLE = "Title"

      const val WEIGHT = "Weight"
    }

    /**
     * PATIENT_ID evaluates to "DEMedicalPlan.Patient.PatientID". HospitalID and PharmacyID in
     * Doctor follow the same capitalized "ID" key style.
     */
    object NormalizedFieldNames {
      const val ALLERGIES_AND_INTOLERANCES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ALLERGIES_AND_INTOLERANCES

      const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE

      const val BREAST_FEEDING = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BREAST_FEEDING

      const val CREATININE_VALUE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CREATININE_VALUE

      const val FIRST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_NAME

      const val GENDER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER

      const val HEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HEIGHT

      const val LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LAST_NAME

      const val PATIENT_FREE_TEXT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PATIENT_FREE_TEXT

      const val PATIENT_ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PATIENT_ID

      const val PRE_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PRE_NAME

      const val PREGNANT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PREGNANT

      const val SUFFIX = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SUFFIX

      const val TITLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TITLE

      const val WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.WEIGHT
    }

    companion object {
      const val DOCUMENT_TYPE = "Patient"

      const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan" + "." + DOCUMENT_TYPE
    }
  }

  companion object {
    const val DOCUMENT_TYPE = "DEMedicalPlan"

    /**
     * The root's normalized type is its bare type name, so root keys get a single dot. Every
     * nested path starts with this same "DEMedicalPlan" literal, written out again in each nested
     * class.
     */
    const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
  }
}
