/*
 * Wraps a GenericDocument as a credit card and reads its card number, cardholder name and expiry
 * date into FieldValidationInfo values when the object is built. It also holds the plain and
 * normalized field-name constants that ModelConstants and RootDocumentType use as keys.
 */
package io.gallero.sdk.creditcard.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField

import io.gallero.sdk.genericdocument.entity.GenericDocument

class CreditCard(document: GenericDocument) : DocumentWrapper(document) {

    val cardNumber: FieldValidationInfo
    val cardholderName: FieldValidationInfo?
    val expiryDate: FieldValidationInfo?

    init {

        // The card number is required. If the field is missing, the !! operator throws
        // NullPointerException and construction fails. The other two fields simply become null.
        cardNumber = FieldValidationInfo(document.findField(FieldNames.CARD_NUMBER)!!)
        cardholderName = document.findField(FieldNames.CARDHOLDER_NAME)?.let { FieldValidationInfo(it) }
        expiryDate = document.findField(FieldNames.EXPIRY_DATE)?.let { FieldValidationInfo(it) }
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object NormalizedFieldNames {

        /**
         * The normalized names carry the type as a prefix, for example "CreditCard.CardNumber".
         * The plain FieldNames below are used for lookup inside the document.
         */
        const val CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.CardNumber"

        const val CARDHOLDER_NAME = "$DOCUMENT_NORMALIZED_TYPE.CardholderName"

        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.ExpiryDate"
    }

    object FieldNames {
        const val CARD_NUMBER = "CardNumber"
        const val CARDHOLDER_NAME = "CardholderName"
        const val EXPIRY_DATE = "ExpiryDate"
    }

    companion object {
        const val DOCUMENT_TYPE = "CreditCard"
        const val DOCUMENT_NORMALIZED_TYPE = "CreditCard"
    }
}
