package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of CAN Check document
 *
 */
class CANCheck(document: GenericDocument) : Check(document) {

    /**
     * Names passed to findField. AccountNumber, BankNumber, ChequeNumber and TransitNumber are
     * required: a document lacking any of them makes the constructor throw through !!.
     * DesignationNumber and TransactionCode are optional and give null when absent.
     */
    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val DESIGNATION_NUMBER = "DesignationNumber"
        const val TRANSACTION_CODE = "TransactionCode"
        const val TRANSIT_NUMBER = "TransitNumber"
    }

    /**
     * Keys of the form "CANCheck.TransitNumber". ModelConstants.fieldProps has an entry for all
     * six.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val BANK_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BANK_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val DESIGNATION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DESIGNATION_NUMBER}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"
        const val TRANSIT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSIT_NUMBER}"
    }

    /**
     * Prefix of the normalized names above, so it must stay equal to the document type string.
     */
    companion object {
        const val DOCUMENT_TYPE = "CANCheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The BankNumber field of the check */
    val bankNumber = FieldValidationInfo(field = document.findField(FieldNames.BANK_NUMBER)!!)

    /** The ChequeNumber field of the check */
    val chequeNumber = FieldValidationInfo(field = document.findField(FieldNames.CHEQUE_NUMBER)!!)

    /** The DesignationNumber field of the check, if present */
    val designationNumber = document.findField(FieldNames.DESIGNATION_NUMBER)?.let { FieldValidationInfo(field = it) }

    /** The TransactionCode field of the check, if present */
    val transactionCode = document.findField(FieldNames.TRANSACTION_CODE)?.let { FieldValidationInfo(field = it) }

    /** The TransitNumber field of the check */
    val transitNumber = FieldValidationInfo(field = document.findField(FieldNames.TRANSIT_NUMBER)!!)

    /**
     * Returns the same constant that prefixes the normalized names.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
