/*
 * Lists the credit card root document type. Its single entry builds a GenericDocumentType from
 * CreditCard's constants, passing DOCUMENT_TYPE both first and third.
 */
package io.gallero.sdk.creditcard.entity

import io.gallero.sdk.genericdocument.entity.GenericDocumentType

enum class RootDocumentType(val type: GenericDocumentType) {
    CreditCard(GenericDocumentType(io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_TYPE, io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_TYPE));

    companion object {
        val ALL_TYPES = listOf(CreditCard)
    }
}
