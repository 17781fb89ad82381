/*
 * Holds two lookup tables of display properties for check documents. fieldProps is keyed by
 * normalized field names of the form "<type>.<field>", and docProps is keyed by document type
 * name. Where a typed check class exists, the field keys come from its NormalizedFieldNames
 * constants; otherwise they are string literals, and both spellings must match for lookups to hit.
 * Both maps are built once, when the object is first used, and are read-only.
 */
package io.gallero.sdk.check.entity

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * Display properties of the check fields and check document types
 */
internal object ModelConstants {
    /**
     * Every entry pairs a label with AlwaysVisible. Most labels are the bare field name, so the
     * key "ISRCheck.BranchNumber" gets "BranchNumber". The exceptions are "Check.FontType",
     * labeled "Check font", and Check.RawString, labeled "Raw String". The "Check.FontType"
     * literal equals Check.NormalizedFieldNames.FONT_TYPE, so renaming one needs the other changed
     * too. mapOf keeps insertion order, and for a repeated key the later pair replaces the earlier
     * one, so adding a field whose normalized name already appears silently overrides it. Looking
     * up a name absent from the map with get returns null.
     */
    val fieldProps = mapOf(
        "Check.FontType" to FieldProperties("Check font", FieldProperties.Visibility.AlwaysVisible),
        Check.NormalizedFieldNames.RAW_STRING to FieldProperties("Raw String", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: USACheck
        "USACheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        "USACheck.AuxiliaryOnUs" to FieldProperties("AuxiliaryOnUs", FieldProperties.Visibility.AlwaysVisible),
        "USACheck.TransitNumber" to FieldProperties("TransitNumber", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: UAECheck
        "UAECheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        "UAECheck.ChequeNumber" to FieldProperties("ChequeNumber", FieldProperties.Visibility.AlwaysVisible),
        "UAECheck.RoutingNumber" to FieldProperties("RoutingNumber", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: FRACheck
        FRACheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        FRACheck.NormalizedFieldNames.CHEQUE_NUMBER to FieldProperties("ChequeNumber", FieldProperties.Visibility.AlwaysVisible),
        FRACheck.NormalizedFieldNames.ROUTING_NUMBER to FieldProperties("RoutingNumber", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: ISRCheck
        ISRCheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        ISRCheck.NormalizedFieldNames.BANK_NUMBER to FieldProperties("BankNumber", FieldProperties.Visibility.AlwaysVisible),
        ISRCheck.NormalizedFieldNames.BRANCH_NUMBER to FieldProperties("BranchNumber", FieldProperties.Visibility.AlwaysVisible),
        ISRCheck.NormalizedFieldNames.CHEQUE_NUMBER to FieldProperties("ChequeNumber", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: KWTCheck
        KWTCheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        KWTCheck.NormalizedFieldNames.CHEQUE_NUMBER to FieldProperties("ChequeNumber", FieldProperties.Visibility.AlwaysVisible),
        KWTCheck.NormalizedFieldNames.SORT_CODE to FieldProperties("SortCode", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: AUSCheck
        AUSCheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        AUSCheck.NormalizedFieldNames.AUX_DOMESTIC to FieldProperties("AuxDomestic", FieldProperties.Visibility.AlwaysVisible),
        AUSCheck.NormalizedFieldNames.BSB to FieldProperties("BSB", FieldProperties.Visibility.AlwaysVisible),
        AUSCheck.NormalizedFieldNames.EXTRA_AUX_DOMESTIC to FieldProperties("ExtraAuxDomestic", FieldProperties.Visibility.AlwaysVisible),
        AUSCheck.NormalizedFieldNames.TRANSACTION_CODE to FieldProperties("TransactionCode", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: INDCheck
        INDCheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        INDCheck.NormalizedFieldNames.SERIAL_NUMBER to FieldProperties("SerialNumber", FieldProperties.Visibility.AlwaysVisible),
        INDCheck.NormalizedFieldNames.SORT_NUMBER to FieldProperties("SortNumber", FieldProperties.Visibility.AlwaysVisible),
        INDCheck.NormalizedFieldNames.TRANSACTION_CODE to FieldProperties("TransactionCode", FieldProperties.Visibility.AlwaysVisible),

        // Check fields: CANCheck
        CANCheck.NormalizedFieldNames.ACCOUNT_NUMBER to FieldProperties("AccountNumber", FieldProperties.Visibility.AlwaysVisible),
        CANCheck.NormalizedFieldNames.BANK_NUMBER to FieldProperties("BankNumber", FieldProperties.Visibility.AlwaysVisible),
        CANCheck.NormalizedFieldNames.CHEQUE_NUMBER to FieldProperties("ChequeNumber", FieldProperties.Visibility.AlwaysVisible),
        CANCheck.NormalizedFieldNames.DESIGNATION_NUMBER to FieldProperties("DesignationNumber", FieldProperties.Visibility.AlwaysVisible),
        CANCheck.NormalizedFieldNames.TRANSACTION_CODE to FieldProperties("TransactionCode", FieldProperties.Visibility.AlwaysVisible),
        CANCheck.NormalizedFieldNames.TRANSIT_NUMBER to FieldProperties("TransitNumber", FieldProperties.Visibility.AlwaysVisible)

    )
    /**
     * The keys are document type strings; "FRACheck", for example, matches FRACheck.DOCUMENT_TYPE.
     * Each key maps to a DocumentProperties built from that same string. Nine types are listed,
     * including "UnknownCheck". These keys are literals, not references to the companion
     * constants, so renaming a DOCUMENT_TYPE means editing this map too, or lookups by the new
     * name return null.
     */
    val docProps = mapOf(
        "USACheck" to DocumentProperties("USACheck"),
        "UAECheck" to DocumentProperties("UAECheck"),
        "FRACheck" to DocumentProperties("FRACheck"),
        "ISRCheck" to DocumentProperties("ISRCheck"),
        "KWTCheck" to DocumentProperties("KWTCheck"),
        "AUSCheck" to DocumentProperties("AUSCheck"),
        "INDCheck" to DocumentProperties("INDCheck"),
        "CANCheck" to DocumentProperties("CANCheck"),
        "UnknownCheck" to DocumentProperties("UnknownCheck")
    )
}
