/*
 * Wraps a GenericDocument of type "DeIdCardBack" and exposes its named fields and child documents
 * as typed properties. Every property is read once, in declaration order, while the object is
 * constructed. Text fields go through TextFieldFactory, and the pseudonym field becomes a
 * FieldValidationInfo only when findField returns a value. The MRZ and ParsedDeAddress children
 * are each wrapped in their own class. FieldNames holds the raw field keys, and
 * NormalizedFieldNames prefixes each of them with the normalized document type.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.TextFieldFactory

/**
 * German ID card back wrapper.
 */
class DeIdCardBack(document: GenericDocument): DocumentWrapper(document) {

    object FieldNames {
        const val ADDRESS = "Address"
        const val EYE_COLOR = "EyeColor"
        const val HEIGHT = "Height"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val PSEUDONYM = "Pseudonym"
        const val RAW_MRZ = "RawMRZ"
        const val SERIES = "Series"
    }

    object NormalizedFieldNames {
        /**
         * Each key is the normalized type, a dot and the raw field name, so ADDRESS here is
         * "DeIdCardBack.Address".
         */
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EYE_COLOR}"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val PSEUDONYM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PSEUDONYM}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val SERIES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIES}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "DeIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Address of the document owner.
     */
    val address = findField(document, FieldNames.ADDRESS).let { TextFieldFactory.create(it, it) }
    val eyeColor = findField(document, FieldNames.EYE_COLOR).let { TextFieldFactory.create(it, it) }
    val height = findField(document, FieldNames.HEIGHT).let { TextFieldFactory.create(it, it) }
    val issueDate = findField(document, FieldNames.ISSUE_DATE).let { TextFieldFactory.create(it, it) }
    val issuingAuthority = findField(document, FieldNames.ISSUING_AUTHORITY).let { TextFieldFactory.create(it, it) }
    /**
     * The safe call leaves pseudonym null when findField returns null, unlike the other fields,
     * which are passed straight to the factory.
     */
    val pseudonym = findField(document, FieldNames.PSEUDONYM)?.let { FieldValidationInfo(it) }
    val rawMRZ = findField(document, FieldNames.RAW_MRZ).let { TextFieldFactory.create(it, it) }
    val series = findField(document, FieldNames.SERIES).let { TextFieldFactory.create(it, it) }

    /**
     * The non-null assertion makes construction throw NullPointerException if the document has no
     * "MRZ" child; the same holds for "ParsedDeAddress" below.
     */
    val mrz = MRZ(findChild(document, "MRZ")!!)

    // Children
    val parsedDeAddress = ParsedDeAddress(findChild(document, "ParsedDeAddress")!!)
}
