/*
 * Gives a typed view of a GenericDocument with five fields, each read by name at construction and
 * wrapped in FieldValidationInfo. IssuerName, IssuerNumber, Name and PersonalNumber are required
 * through !!, so construction throws NullPointerException when findField returns null for any of
 * them; CardAccessNumber alone may be null.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Germany: Health Insurance Card - Front
 */
class DeHealthInsuranceCardFront(document: GenericDocument) : DocumentWrapper(document) {

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DeHealthInsuranceCardFront"
        const val DOCUMENT_TYPE = "DeHealthInsuranceCardFront"
    }

    object FieldNames {
        /**
         * This is the one optional field: its property is null rather than failing when the field
         * is absent.
         */
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val NAME = "Name"
        const val PERSONAL_NUMBER = "PersonalNumber"
    }

    /**
     * Each is the type, a dot and the field key, for example
     * "DeHealthInsuranceCardFront.PersonalNumber".
     */
    object NormalizedFieldNames {
        const val CARD_ACCESS_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_ACCESS_NUMBER}"
        const val ISSUER_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NAME}"
        const val ISSUER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NUMBER}"
        const val NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NAME}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
    }

    /**
     * Returns DOCUMENT_NORMALIZED_TYPE, not DOCUMENT_TYPE; the two hold the same string here.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** CardAccessNumber */
    val cardAccessNumber: FieldValidationInfo? =
        document.findField(FieldNames.CARD_ACCESS_NUMBER)?.let { FieldValidationInfo(it) }

    /** IssuerName */
    val issuerName: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.ISSUER_NAME)!!)

    /** IssuerNumber */
    val issuerNumber: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.ISSUER_NUMBER)!!)

    /** Name */
    val name: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.NAME)!!)

    /** PersonalNumber */
    val personalNumber: FieldValidationInfo =
        FieldValidationInfo(document.findField(FieldNames.PERSONAL_NUMBER)!!)
}
