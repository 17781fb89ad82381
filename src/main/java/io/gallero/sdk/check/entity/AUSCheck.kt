package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Bank Check (AUSCheck) document
 *
 */
class AUSCheck(document: GenericDocument) : Check(document) {

    /**
     * Short names passed to findField. AccountNumber, BSB and TransactionCode end in !!, so
     * building an AUSCheck throws if any of them is absent. AuxDomestic and ExtraAuxDomestic just
     * become null.
     */
    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUX_DOMESTIC = "AuxDomestic"
        const val BSB = "BSB"
        const val EXTRA_AUX_DOMESTIC = "ExtraAuxDomestic"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    /**
     * Type-qualified keys such as "AUSCheck.BSB", used as keys in ModelConstants.fieldProps.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val AUX_DOMESTIC = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.AUX_DOMESTIC}"
        const val BSB = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BSB}"
        const val EXTRA_AUX_DOMESTIC = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXTRA_AUX_DOMESTIC}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"
    }

    /**
     * Prefix of every normalized name above, so changing DOCUMENT_TYPE renames all of those keys
     * too.
     */
    companion object {
        const val DOCUMENT_TYPE = "AUSCheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The AuxDomestic field of the check */
    val auxDomestic = document.findField(FieldNames.AUX_DOMESTIC)?.let { FieldValidationInfo(field = it) }

    /** The BSB field of the check */
    val bsb = FieldValidationInfo(field = document.findField(FieldNames.BSB)!!)

    /** The ExtraAuxDomestic field of the check */
    val extraAuxDomestic = document.findField(FieldNames.EXTRA_AUX_DOMESTIC)?.let { FieldValidationInfo(field = it) }

    /** The TransactionCode field of the check */
    val transactionCode = FieldValidationInfo(field = document.findField(FieldNames.TRANSACTION_CODE)!!)

    /**
     * Same string as the key prefix.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
