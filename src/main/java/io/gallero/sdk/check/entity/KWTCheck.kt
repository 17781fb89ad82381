/*
 * Gives typed access to a GenericDocument of type KWTCheck: account number, cheque number and sort
 * code. Each is required, so a document missing one throws NullPointerException while the
 * constructor runs, after Check has read its own font type and raw string.
 */
package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Bank Check (KWTCheck) document
 *
 */
class KWTCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val SORT_CODE = "SortCode"
    }

    object NormalizedFieldNames {
        /**
         * Built as "KWTCheck." plus the raw name, such as "KWTCheck.SortCode".
         * ModelConstants.fieldProps is keyed by these strings.
         */
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val SORT_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SORT_CODE}"
    }

    companion object {
        const val DOCUMENT_TYPE = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The ChequeNumber field of the check */
    val chequeNumber = FieldValidationInfo(field = document.findField(FieldNames.CHEQUE_NUMBER)!!)

    /** The SortCode field of the check */
    val sortCode = FieldValidationInfo(field = document.findField(FieldNames.SORT_CODE)!!)

    /**
     * Returns the same constant as DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
