/*
 * Wraps a GenericDocument of type "DeResidencePermitBack", mapping its fields and two child
 * documents onto properties built once at construction. Address, birthplace, eye color, height,
 * issuing authority and raw MRZ pass through TextFieldFactory. Birth date, gender, nationality and
 * remarks become FieldValidationInfo objects that are null when findField returns null. Both the
 * MRZ and ParsedDeAddress children are required, because their lookups are asserted non-null.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.TextFieldFactory

/**
 * German residence permit back wrapper.
 */
class DeResidencePermitBack(document: GenericDocument): DocumentWrapper(document) {

    object FieldNames {
        const val ADDRESS = "Address"
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val EYE_COLOR = "EyeColor"
        const val GENDER = "Gender"
        const val HEIGHT = "Height"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    object NormalizedFieldNames {
        /**
         * Prefixed keys such as "DeResidencePermitBack.Remarks", formed from
         * DOCUMENT_NORMALIZED_TYPE and the matching FieldNames entry.
         */
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EYE_COLOR}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
    }

    /**
     * Supplies the companion's DOCUMENT_TYPE to the DocumentWrapper base through its overridable
     * requiredDocumentType member.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Address of the document owner.
     */
    val address = findField(document, FieldNames.ADDRESS).let { TextFieldFactory.create(it, it) }
    /**
     * Unlike on the ID card front and the passport, birth date here is a nullable
     * FieldValidationInfo rather than a text field; gender, nationality and remarks below follow
     * the same pattern.
     */
    val birthDate = findField(document, FieldNames.BIRTH_DATE)?.let { FieldValidationInfo(it) }
    val birthplace = findField(document, FieldNames.BIRTHPLACE).let { TextFieldFactory.create(it, it) }
    val eyeColor = findField(document, FieldNames.EYE_COLOR).let { TextFieldFactory.create(it, it) }
    val gender = findField(document, FieldNames.GENDER)?.let { FieldValidationInfo(it) }
    val height = findField(document, FieldNames.HEIGHT).let { TextFieldFactory.create(it, it) }
    val issuingAuthority = findField(document, FieldNames.ISSUING_AUTHORITY).let { TextFieldFactory.create(it, it) }
    val nationality = findField(document, FieldNames.NATIONALITY)?.let { FieldValidationInfo(it) }
    /**
     * Raw MRZ text is kept as a text field alongside the MRZ child read below.
     */
    val rawMRZ = findField(document, FieldNames.RAW_MRZ).let { TextFieldFactory.create(it, it) }
    val remarks = findField(document, FieldNames.REMARKS)?.let { FieldValidationInfo(it) }

    // Child MRZ doc
    val mrz = MRZ(findChild(document, "MRZ")!!)
    // Child parsed address doc
    val parsedDeAddress = ParsedDeAddress(findChild(document, "ParsedDeAddress")!!)
}
