/*
 * Wraps a GenericDocument of type SEPA and exposes its fields as nullable FieldValidationInfo
 * properties, each filled once during construction. Two paths fill them. Amount, Information,
 * Purpose and Remittance are wrapped directly and are null when findField finds nothing. The other
 * seven always go through TextFieldFactory.create, whatever findField returns. FieldNames supplies
 * the lookup strings and NormalizedFieldNames the type-qualified forms.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.TextFieldFactory

/**
 * SEPA DOCUMENT
 */
class SEPA(document: GenericDocument) : DocumentWrapper(document) {
    /**
     * DOCUMENT_TYPE holds the same string as RootDocumentType.SEPA. DOCUMENT_NORMALIZED_TYPE is
     * the prefix for NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "SEPA"
        const val DOCUMENT_NORMALIZED_TYPE = "SEPA"
    }

    /**
     * Returning the constant from a getter keeps it readable even before this class's initializers
     * run.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Wrapped directly with ?.let, unlike the factory-built fields around it, so this is null
     * exactly when the field is absent.
     */
    val amount: FieldValidationInfo? = findField(document, FieldNames.AMOUNT)?.let { FieldValidationInfo(it) }
    /**
     * Plain let, not ?.let, so TextFieldFactory.create is called even when the field is
     * absent, with null as both arguments. For a missing field, the property is whatever the
     * factory returns. Switching to ?.let would skip the factory for absent fields.
     */
    val characterSet: FieldValidationInfo? = findField(document, FieldNames.CHARACTER_SET).let {
        TextFieldFactory.create(it, it)
    }
    /**
     * Takes the same factory route as characterSet. Whether this property can be null therefore
     * depends on TextFieldFactory, not on the lookup alone.
     */
    val identification: FieldValidationInfo? = findField(document, FieldNames.IDENTIFICATION).let {
        TextFieldFactory.create(it, it)
    }
    val information: FieldValidationInfo? = findField(document, FieldNames.INFORMATION)?.let { FieldValidationInfo(it) }
    val purpose: FieldValidationInfo? = findField(document, FieldNames.PURPOSE)?.let { FieldValidationInfo(it) }
    /**
     * Receiver BIC, IBAN and name all take the factory route; none of them is wrapped through
     * ?.let.
     */
    val receiverBIC: FieldValidationInfo? = findField(document, FieldNames.RECEIVER_BIC).let {
        TextFieldFactory.create(it, it)
    }
    val receiverIBAN: FieldValidationInfo? = findField(document, FieldNames.RECEIVER_IBAN).let {
        TextFieldFactory.create(it, it)
    }
    val receiverName: FieldValidationInfo? = findField(document, FieldNames.RECEIVER_NAME).let {
        TextFieldFactory.create(it, it)
    }
    /**
     * Direct wrapping again: the property is null when the field is absent.
     */
    val remittance: FieldValidationInfo? = findField(document, FieldNames.REMITTANCE)?.let { FieldValidationInfo(it) }
    val serviceTag: FieldValidationInfo? = findField(document, FieldNames.SERVICE_TAG).let {
        TextFieldFactory.create(it, it)
    }
    val version: FieldValidationInfo? = findField(document, FieldNames.VERSION).let {
        TextFieldFactory.create(it, it)
    }

    /**
     * These are the strings findField receives. A name it cannot match gives null on the direct
     * path and a null argument on the factory path.
     */
    object FieldNames {
        const val AMOUNT = "Amount"
        const val CHARACTER_SET = "CharacterSet"
        const val IDENTIFICATION = "Identification"
        const val INFORMATION = "Information"
        const val PURPOSE = "Purpose"
        const val RECEIVER_BIC = "ReceiverBIC"
        const val RECEIVER_IBAN = "ReceiverIBAN"
        const val RECEIVER_NAME = "ReceiverName"
        const val REMITTANCE = "Remittance"
        const val SERVICE_TAG = "ServiceTag"
        const val VERSION = "Version"
    }

    /**
     * Each entry is the normalized type, a dot, and the field name; for example, RECEIVER_IBAN
     * becomes "SEPA.ReceiverIBAN".
     */
    object NormalizedFieldNames {
        const val AMOUNT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.AMOUNT}"
        const val CHARACTER_SET = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHARACTER_SET}"
        const val IDENTIFICATION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.IDENTIFICATION}"
        const val INFORMATION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INFORMATION}"
        const val PURPOSE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PURPOSE}"
        const val RECEIVER_BIC = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RECEIVER_BIC}"
        const val RECEIVER_IBAN = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RECEIVER_IBAN}"
        const val RECEIVER_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RECEIVER_NAME}"
        const val REMITTANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMITTANCE}"
        const val SERVICE_TAG = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERVICE_TAG}"
        const val VERSION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VERSION}"
    }
}
