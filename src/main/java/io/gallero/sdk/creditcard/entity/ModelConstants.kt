package io.gallero.sdk.creditcard.entity

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * Supplies display metadata for credit card models, keyed by the normalized names from CreditCard.
 */
internal object ModelConstants {

    /**
     * Maps each normalized field name to a display label and a visibility. For example,
     * "CreditCard.ExpiryDate" maps to "Expiry Date", always visible.
     */
    val fieldProps = mapOf(

        CreditCard.NormalizedFieldNames.CARD_NUMBER to
                FieldProperties("Card Number", FieldProperties.Visibility.AlwaysVisible),

        CreditCard.NormalizedFieldNames.CARDHOLDER_NAME to
                FieldProperties("Cardholder Name", FieldProperties.Visibility.AlwaysVisible),

        CreditCard.NormalizedFieldNames.EXPIRY_DATE to
                FieldProperties("Expiry Date", FieldProperties.Visibility.AlwaysVisible)
    )

    /**
     * The document-level label is keyed by the normalized type "CreditCard".
     */
    val docProps = mapOf(
        CreditCard.DOCUMENT_NORMALIZED_TYPE to
                DocumentProperties("Credit Card Fields")
    )


}
