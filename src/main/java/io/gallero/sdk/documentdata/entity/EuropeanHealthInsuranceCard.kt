/*
 * Exposes the fields of a generic document of type "EuropeanHealthInsuranceCard" as typed
 * properties, built once when the wrapper is constructed. Each property looks up its field by a
 * name from FieldNames. Nine text fields are handed to TextFieldFactory, while Barcode and
 * Signature are wrapped straight into FieldInfo and are null when the lookup yields null.
 */
package io.gallero.sdk.documentdata.entity

import factories.TextFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.FieldValidationInfo
import document.wrappers.findField

/**
 * Wrapper for European Health Insurance Card documents
 */
class EuropeanHealthInsuranceCard(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Both constants hold the same text; DOCUMENT_TYPE backs requiredDocumentType, while
     * DOCUMENT_NORMALIZED_TYPE builds NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanHealthInsuranceCard"
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanHealthInsuranceCard"
    }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    object FieldNames {
        const val BARCODE = "Barcode"
        const val BIRTH_DATE = "BirthDate"
        const val CARD_NUMBER = "CardNumber"
        const val COUNTRY_CODE = "CountryCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * String templates give the same result as the concatenation in the other wrappers, e.g.
     * CARD_NUMBER = "EuropeanHealthInsuranceCard.CardNumber"; being const, each value is fixed at
     * compile time.
     */
    object NormalizedFieldNames {
        const val BARCODE = "$DOCUMENT_NORMALIZED_TYPE.Barcode"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.CardNumber"
        const val COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.CountryCode"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.ExpiryDate"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.GivenNames"
        const val ISSUER_NAME = "$DOCUMENT_NORMALIZED_TYPE.IssuerName"
        const val ISSUER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.IssuerNumber"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.PersonalNumber"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.Signature"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.Surname"
    }

    // Field properties
    val barcode: FieldInfo? = document.findField(FieldNames.BARCODE)?.let { FieldInfo(it) }
    /**
     * Barcode above and signature below use the safe call, so they are null when the lookup yields
     * null; the remaining fields, starting here, pass the nullable lookup result to
     * TextFieldFactory.create as both arguments.
     */
    val birthDate: FieldValidationInfo? = document.findField(FieldNames.BIRTH_DATE).let { TextFieldFactory.create(it, it) }
    val cardNumber: FieldValidationInfo? = document.findField(FieldNames.CARD_NUMBER).let { TextFieldFactory.create(it, it) }
    val countryCode: FieldValidationInfo? = document.findField(FieldNames.COUNTRY_CODE).let { TextFieldFactory.create(it, it) }
    val expiryDate: FieldValidationInfo? = document.findField(FieldNames.EXPIRY_DATE).let { TextFieldFactory.create(it, it) }
    val givenNames: FieldValidationInfo? = document.findField(FieldNames.GIVEN_NAMES).let { TextFieldFactory.create(it, it) }
    val issuerName: FieldValidationInfo? = document.findField(FieldNames.ISSUER_NAME).let { TextFieldFactory.create(it, it) }
    val issuerNumber: FieldValidationInfo? = document.findField(FieldNames.ISSUER_NUMBER).let { TextFieldFactory.create(it, it) }
    val personalNumber: FieldValidationInfo? = document.findField(FieldNames.PERSONAL_NUMBER).let { TextFieldFactory.create(it, it) }
    /**
     * Unlike in the driver-license wrapper, the signature here is wrapped directly in FieldInfo
     * instead of going through ImageFieldFactory.
     */
    val signature: FieldInfo? = document.findField(FieldNames.SIGNATURE)?.let { FieldInfo(it) }
    val surname: FieldValidationInfo? = document.findField(FieldNames.SURNAME).let { TextFieldFactory.create(it, it) }
}
