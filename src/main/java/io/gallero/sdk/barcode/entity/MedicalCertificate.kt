/*
 * Wraps a GenericDocument of the medical certificate type and exposes each of its known fields as
 * a nullable FieldValidationInfo property. The DocumentWrapper constructor runs first, then the
 * property initializers in declaration order. Each initializer looks its field up once by a
 * FieldNames string, so the lookup happens at construction and not on every read. FieldNames holds
 * the plain names passed to findField. NormalizedFieldNames builds a type-qualified form of each
 * name by prefixing the normalized type name and a dot.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * MEDICAL CERTIFICATE DOCUMENT
 */
class MedicalCertificate(document: GenericDocument) : DocumentWrapper(document) {
    /**
     * DOCUMENT_TYPE holds the same string as RootDocumentType.MedicalCertificate. The two
     * constants here are equal but separate, so editing only one changes either the required type
     * or the normalized names, not both.
     */
    companion object {
        const val DOCUMENT_TYPE = "MedicalCertificate"
        /**
         * In this file it is read only as the prefix in NormalizedFieldNames, so changing it
         * renames every normalized field at once.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "MedicalCertificate"
    }

    /**
     * A getter returning a constant gives the right value even if it is read while DocumentWrapper
     * is still constructing, before this class's initializers have run; a stored property would
     * not be set yet at that point.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Every property below follows this pattern: findField returns a nullable field, and ?.let
     * wraps it in FieldValidationInfo only when one is found. An absent field therefore leaves the
     * property null rather than holding an empty wrapper.
     */
    val accident: FieldValidationInfo? = findField(document, FieldNames.ACCIDENT)?.let { FieldValidationInfo(it) }
    val assignedToAccidentInsuranceDoctor: FieldValidationInfo? = findField(document, FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR)?.let { FieldValidationInfo(it) }
    /**
     * Date-like fields such as this one are not parsed here; they are wrapped exactly like the
     * text fields.
     */
    val birthDate: FieldValidationInfo? = findField(document, FieldNames.BIRTH_DATE)?.let { FieldValidationInfo(it) }
    val childNeedsCareFrom: FieldValidationInfo? = findField(document, FieldNames.CHILD_NEEDS_CARE_FROM)?.let { FieldValidationInfo(it) }
    val childNeedsCareUntil: FieldValidationInfo? = findField(document, FieldNames.CHILD_NEEDS_CARE_UNTIL)?.let { FieldValidationInfo(it) }
    val diagnose: FieldValidationInfo? = findField(document, FieldNames.DIAGNOSE)?.let { FieldValidationInfo(it) }
    val diagnosedOn: FieldValidationInfo? = findField(document, FieldNames.DIAGNOSED_ON)?.let { FieldValidationInfo(it) }
    val doctorNumber: FieldValidationInfo? = findField(document, FieldNames.DOCTOR_NUMBER)?.let { FieldValidationInfo(it) }
    val documentDate : FieldValidationInfo? = findField(document, FieldNames.DOCUMENT_DATE)?.let { FieldValidationInfo(it) }
    val firstName : FieldValidationInfo? = findField(document, FieldNames.FIRST_NAME)?.let { FieldValidationInfo(it) }
    val healthInsuranceNumber : FieldValidationInfo? = findField(document, FieldNames.HEALTH_INSURANCE_NUMBER)?.let { FieldValidationInfo(it) }
    val incapableOfWorkSince: FieldValidationInfo? = findField(document, FieldNames.INCAPABLE_OF_WORK_SINCE)?.let { FieldValidationInfo(it) }
    val incapableOfWorkUntil: FieldValidationInfo? = findField(document, FieldNames.INCAPABLE_OF_WORK_UNTIL)?.let { FieldValidationInfo(it) }
    val initialCertificate: FieldValidationInfo? = findField(document, FieldNames.INITIAL_CERTIFICATE)?.let { FieldValidationInfo(it) }
    val insuredPersonNumber: FieldValidationInfo? = findField(document, FieldNames.INSURED_PERSON_NUMBER)?.let { FieldValidationInfo(it) }
    val lastName: FieldValidationInfo? = findField(document, FieldNames.LAST_NAME)?.let { FieldValidationInfo(it) }
    val placeOfOperationNumber : FieldValidationInfo? = findField(document, FieldNames.PLACE_OF_OPERATION_NUMBER)?.let { FieldValidationInfo(it) }
    val renewedCertificate: FieldValidationInfo? = findField(document, FieldNames.RENEWED_CERTIFICATE)?.let { FieldValidationInfo(it) }
    val requiresCare: FieldValidationInfo? = findField(document, FieldNames.REQUIRES_CARE)?.let { FieldValidationInfo(it) }
    val status : FieldValidationInfo? = findField(document, FieldNames.STATUS)?.let { FieldValidationInfo(it) }
    val workAccident: FieldValidationInfo? = findField(document, FieldNames.WORK_ACCIDENT)?.let { FieldValidationInfo(it) }

    /**
     * These strings are what findField receives. A name it cannot match leaves the matching
     * property null, and nothing in this class raises an error for that.
     */
    object FieldNames {
        const val ACCIDENT = "Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "ChildNeedsCareUntil"
        const val DIAGNOSE = "Diagnose"
        const val DIAGNOSED_ON = "DiagnosedOn"
        const val DOCTOR_NUMBER = "DoctorNumber"
        const val DOCUMENT_DATE = "DocumentDate"
        const val FIRST_NAME = "FirstName"
        const val HEALTH_INSURANCE_NUMBER = "HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "InitialCertificate"
        const val INSURED_PERSON_NUMBER = "InsuredPersonNumber"
        const val LAST_NAME = "LastName"
        const val PLACE_OF_OPERATION_NUMBER = "PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "RenewedCertificate"
        const val REQUIRES_CARE = "RequiresCare"
        const val STATUS = "Status"
        const val WORK_ACCIDENT = "WorkAccident"
    }

    /**
     * Each entry is the normalized type, a dot, and the matching FieldNames entry; for example,
     * ACCIDENT becomes "MedicalCertificate.Accident". Because they are const, both parts must also
     * be compile-time constants.
     */
    object NormalizedFieldNames {
        const val ACCIDENT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCIDENT}"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CHILD_NEEDS_CARE_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHILD_NEEDS_CARE_FROM}"
        const val CHILD_NEEDS_CARE_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHILD_NEEDS_CARE_UNTIL}"
        const val DIAGNOSE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DIAGNOSE}"
        const val DIAGNOSED_ON = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DIAGNOSED_ON}"
        const val DOCTOR_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCTOR_NUMBER}"
        const val DOCUMENT_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_DATE}"
        const val FIRST_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_NAME}"
        const val HEALTH_INSURANCE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEALTH_INSURANCE_NUMBER}"
        const val INCAPABLE_OF_WORK_SINCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INCAPABLE_OF_WORK_SINCE}"
        const val INCAPABLE_OF_WORK_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INCAPABLE_OF_WORK_UNTIL}"
        const val INITIAL_CERTIFICATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INITIAL_CERTIFICATE}"
        const val INSURED_PERSON_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSURED_PERSON_NUMBER}"
        const val LAST_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LAST_NAME}"
        const val PLACE_OF_OPERATION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_OPERATION_NUMBER}"
        const val RENEWED_CERTIFICATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RENEWED_CERTIFICATE}"
        const val REQUIRES_CARE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REQUIRES_CARE}"
        const val STATUS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STATUS}"
        /**
         * Keep this list in step with FieldNames: a field added there without an entry here has no
         * normalized form.
         */
        const val WORK_ACCIDENT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WORK_ACCIDENT}"
    }
}
