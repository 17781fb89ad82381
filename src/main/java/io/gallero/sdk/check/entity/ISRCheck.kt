/*
 * Gives typed access to a GenericDocument of type ISRCheck, on top of the font type and raw string
 * from Check. All four of its own fields (account, bank, branch and cheque number) are required.
 * They are looked up by their raw FieldNames keys in declaration order, and the first missing one
 * makes the constructor throw NullPointerException, so no partly filled instance results.
 */
package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Bank Check (ISRCheck) document
 *
 */
class ISRCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val BRANCH_NUMBER = "BranchNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
    }

    object NormalizedFieldNames {
        /**
         * Each constant is the type name, a dot and the raw name, such as "ISRCheck.BranchNumber".
         * These match the keys in ModelConstants.fieldProps.
         */
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val BANK_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BANK_NUMBER}"
        const val BRANCH_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BRANCH_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
    }

    companion object {
        const val DOCUMENT_TYPE = "ISRCheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The BankNumber field of the check */
    val bankNumber = FieldValidationInfo(field = document.findField(FieldNames.BANK_NUMBER)!!)

    /** The BranchNumber field of the check */
    val branchNumber = FieldValidationInfo(field = document.findField(FieldNames.BRANCH_NUMBER)!!)

    /** The ChequeNumber field of the check */
    val chequeNumber = FieldValidationInfo(field = document.findField(FieldNames.CHEQUE_NUMBER)!!)

    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
