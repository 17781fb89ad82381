/*
 * Gives typed access to a GenericDocument of type FRACheck. The account, cheque and routing
 * numbers are read once at construction, after Check has read its own fields. Each of the three is
 * required, so a document lacking any of them makes the constructor throw NullPointerException.
 */
package io.gallero.sdk.check.entity

import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of Bank Check (FRACheck) document
 *
 */
class FRACheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }

    object NormalizedFieldNames {
        /**
         * Prefixes each raw name with the document type, so ACCOUNT_NUMBER becomes
         * "FRACheck.AccountNumber". ModelConstants.fieldProps uses these strings as keys for
         * display properties.
         */
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val ROUTING_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ROUTING_NUMBER}"
    }

    companion object {
        const val DOCUMENT_TYPE = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /** The account number of the check */
    val accountNumber = FieldValidationInfo(field = document.findField(FieldNames.ACCOUNT_NUMBER)!!)

    /** The ChequeNumber field of the check */
    val chequeNumber = FieldValidationInfo(field = document.findField(FieldNames.CHEQUE_NUMBER)!!)

    /** The RoutingNumber field of the check */
    val routingNumber = FieldValidationInfo(field = document.findField(FieldNames.ROUTING_NUMBER)!!)

    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
