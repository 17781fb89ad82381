/*
 * Gives typed access to a GenericDocument of type INDCheck, built on the font type and raw string
 * from Check. Account number, serial number and transaction code are required. Their findField
 * results are force-unwrapped in declaration order, so the first absent one throws
 * NullPointerException during construction. Sort number is optional and stays null when the
 * document lacks it.
 */
package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Bank Check (INDCheck) document
 *
 */
class INDCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SORT_NUMBER = "SortNumber"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        /**
         * Joins the type and the raw name into keys such as "INDCheck.SortNumber", which
         * ModelConstants.fieldProps maps to display labels.
         */
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val SERIAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIAL_NUMBER}"
        const val SORT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SORT_NUMBER}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"
    }

    companion object {
        const val DOCUMENT_TYPE = "INDCheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The SerialNumber field of the check */
    val serialNumber = FieldValidationInfo(field = document.findField(FieldNames.SERIAL_NUMBER)!!)

    /** The SortNumber field of the check */
    val sortNumber = document.findField(FieldNames.SORT_NUMBER)?.let { FieldValidationInfo(field = it) }

    /** The TransactionCode field of the check */
    val transactionCode = FieldValidationInfo(field = document.findField(FieldNames.TRANSACTION_CODE)!!)

    /**
     * Overrides the DocumentWrapper member with the constant "INDCheck".
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
