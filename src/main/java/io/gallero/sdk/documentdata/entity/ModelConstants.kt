/*
 * Holds two read-only lookup tables that pair keys for recognized documents and their fields with
 * the labels and visibility settings used to present them. fieldProps maps a dot-separated field
 * key to a FieldProperties, and docProps maps a document key to a DocumentProperties. The two
 * tables share one key scheme: the first segment of every field key is also a key in docProps. A
 * field's entry therefore leads to its document's entry through that prefix. Both maps are built
 * eagerly by mapOf when the object is first accessed, so there is no setup method and no required
 * call order.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.barcode.entity.BarcodeDocumentFactory.create as docEntry
import io.gallero.sdk.barcode.entity.BarcodeFieldFactory.create as fieldEntry
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.FieldProperties.Visibility

// Display names and visibility of the recognized fields, keyed by "<Document>.<Field>"
object ModelConstants {

    /**
     * Keyed "<Document>.<Field>", with some keys nested one level deeper, such as
     * "EuropeanDriverLicenseBack.Category.ValidFrom". Most entries come from fieldEntry(label,
     * visibility, key), with the key last. "MRZ.BirthDate" and "DeIdCardFront.MaidenName" are
     * written directly as key to FieldProperties(label, visibility) pairs.
     * Visibility.VisibleIfNotEmpty is set on DeIdCardFront.MaidenName and on nine optional
     * BrIdCardFront numbers, such as DriverLicenseNumber. The same BrIdCardBack fields use
     * AlwaysVisible. mapOf keeps declaration order for iteration, and a repeated key would replace
     * the earlier value. An unlisted key gives null from get.
     */
    val fieldProps: Map<String, FieldProperties> = mapOf(
        "MRZ.BirthDate" to FieldProperties("Birth date", Visibility.AlwaysVisible),
        fieldEntry("Check digit birth date", Visibility.AlwaysVisible, "MRZ.CheckDigitBirthDate"),
        fieldEntry(
            "Check digit document number",
            Visibility.AlwaysVisible,
            "MRZ.CheckDigitDocumentNumber"
        ),
        fieldEntry("Check digit expiry date", Visibility.AlwaysVisible, "MRZ.CheckDigitExpiryDate"),
        fieldEntry("Check digit general", Visibility.AlwaysVisible, "MRZ.CheckDigitGeneral"),
        fieldEntry(
            "Check digit personal number",
            Visibility.AlwaysVisible,
            "MRZ.CheckDigitPersonalNumber"
        ),
        fieldEntry("Date of issuance", Visibility.AlwaysVisible, "MRZ.DateOfIssuance"),
        fieldEntry("Document number", Visibility.AlwaysVisible, "MRZ.DocumentNumber"),
        fieldEntry("Document type", Visibility.AlwaysVisible, "MRZ.DocumentType"),
        fieldEntry("Document type code", Visibility.AlwaysVisible, "MRZ.DocumentTypeCode"),
        fieldEntry("Expire date", Visibility.AlwaysVisible, "MRZ.ExpiryDate"),
        fieldEntry("Gender", Visibility.AlwaysVisible, "MRZ.Gender"),
        fieldEntry("Given names", Visibility.AlwaysVisible, "MRZ.GivenNames"),
        fieldEntry("Issuing authority", Visibility.AlwaysVisible, "MRZ.IssuingAuthority"),
        fieldEntry("Language code", Visibility.AlwaysVisible, "MRZ.LanguageCode"),
        fieldEntry("Nationality", Visibility.AlwaysVisible, "MRZ.Nationality"),
        fieldEntry("Office of issuance", Visibility.AlwaysVisible, "MRZ.OfficeOfIssuance"),
        fieldEntry("TD1 Optional field (line 2)", Visibility.AlwaysVisible, "MRZ.Optional1"),
        fieldEntry("TD1 Optional field (line 3)", Visibility.AlwaysVisible, "MRZ.Optional2"),
        fieldEntry("PIN code", Visibility.AlwaysVisible, "MRZ.PINCode"),
        fieldEntry("Personal number", Visibility.AlwaysVisible, "MRZ.PersonalNumber"),
        fieldEntry("Surname", Visibility.AlwaysVisible, "MRZ.Surname"),
        fieldEntry("Travel document type", Visibility.AlwaysVisible, "MRZ.TravelDocType"),
        fieldEntry(
            "Travel document type variant",
            Visibility.AlwaysVisible,
            "MRZ.TravelDocTypeVariant"
        ),
        fieldEntry("Unknown", Visibility.AlwaysVisible, "MRZ.Unknown"),
        fieldEntry("Version number", Visibility.AlwaysVisible, "MRZ.VersionNumber"),
        fieldEntry(
            "MRV-A/MRV-B (Travel Visa) Optional field",
            Visibility.AlwaysVisible,
            "MRZ.VisaOptional"
        ),
        fieldEntry("District", Visibility.AlwaysVisible, "ParsedDeAddress.District"),
        fieldEntry("District Addition", Visibility.AlwaysVisible, "ParsedDeAddress.DistrictAddition"),
        fieldEntry("House number", Visibility.AlwaysVisible, "ParsedDeAddress.HouseNumber"),
        fieldEntry("Postal code", Visibility.AlwaysVisible, "ParsedDeAddress.PostalCode"),
        fieldEntry("Street name", Visibility.AlwaysVisible, "ParsedDeAddress.StreetName"),
        fieldEntry("Birth date", Visibility.AlwaysVisible, "DeIdCardFront.BirthDate"),
        fieldEntry("Birthplace", Visibility.AlwaysVisible, "DeIdCardFront.Birthplace"),
        fieldEntry("Card access number", Visibility.AlwaysVisible, "DeIdCardFront.CardAccessNumber"),
        fieldEntry("Expiry date", Visibility.AlwaysVisible, "DeIdCardFront.ExpiryDate"),
        fieldEntry("Given names", Visibility.AlwaysVisible, "DeIdCardFront.GivenNames"),
        fieldEntry("Document ID", Visibility.AlwaysVisible, "DeIdCardFront.ID"),
        "DeIdCardFront.MaidenName" to FieldProperties("Maiden name", Visibility.VisibleIfNotEmpty),
        fieldEntry("Nationality", Visibility.AlwaysVisible, "DeIdCardFront.Nationality"),
        fieldEntry("Photo image", Visibility.AlwaysVisible, "DeIdCardFront.Photo"),
        fieldEntry("Series of the document", Visibility.AlwaysVisible, "DeIdCardFront.Series"),
        fieldEntry("Signature image", Visibility.AlwaysVisible, "DeIdCardFront.Signature"),
        fieldEntry("Surname", Visibility.AlwaysVisible, "DeIdCardFront.Surname"),
        fieldEntry("Address", Visibility.AlwaysVisible, "DeIdCardBack.Address"),
        fieldEntry("Eye color", Visibility.AlwaysVisible, "DeIdCardBack.EyeColor"),
        fieldEntry("Height", Visibility.AlwaysVisible, "DeIdCardBack.Height"),
        fieldEntry("Issue date", Visibility.AlwaysVisible, "DeIdCardBack.IssueDate"),
        fieldEntry(
            "Issuing authority",
            Visibility.AlwaysVisible, "DeIdCardBack.IssuingAuthority"
        ),
        fieldEntry("Pseudonym", Visibility.AlwaysVisible, "DeIdCardBack.Pseudonym"),
        fieldEntry("Raw MRZ text value", Visibility.AlwaysVisible, "DeIdCardBack.RawMRZ"),
        fieldEntry("Series of the document", Visibility.AlwaysVisible, "DeIdCardBack.Series"),
        fieldEntry("Birth date", Visibility.AlwaysVisible, "DePassport.BirthDate"),
        fieldEntry("Birthplace", Visibility.AlwaysVisible, "DePassport.Birthplace"),
        fieldEntry("Country code", Visibility.AlwaysVisible, "DePassport.CountryCode"),
        fieldEntry("Expiry date", Visibility.AlwaysVisible, "DePassport.ExpiryDate"),
        fieldEntry("Gender", Visibility.AlwaysVisible, "DePassport.Gender"),
        fieldEntry("Given names", Visibility.AlwaysVisible, "DePassport.GivenNames"),
        fieldEntry("Document ID", Visibility.AlwaysVisible, "DePassport.ID"),
        fieldEntry("Issue date", Visibility.AlwaysVisible, "DePassport.IssueDate"),
        fieldEntry("Issuing authority", Visibility.AlwaysVisible, "DePassport.IssuingAuthority"),
        fieldEntry("Maiden name", Visibility.AlwaysVisible, "DePassport.MaidenName"),
        fieldEntry("Nationality", Visibility.AlwaysVisible, "DePassport.Nationality"),
        fieldEntry("Passport type", Visibility.AlwaysVisible, "DePassport.PassportType"),
        fieldEntry("Photo image", Visibility.AlwaysVisible, "DePassport.Photo"),
        fieldEntry("Raw MRZ text value", Visibility.AlwaysVisible, "DePassport.RawMRZ"),
        fieldEntry("Signature image", Visibility.AlwaysVisible, "DePassport.Signature"),
        fieldEntry("Surname", Visibility.AlwaysVisible, "DePassport.Surname"),
        fieldEntry("Address", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Address"),
        fieldEntry(
            "Administrative number",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.AdministrativeNumber"
        ),
        fieldEntry("Barcode", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Barcode"),
        fieldEntry("Birth date", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.BirthDate"),
        fieldEntry("Birthplace", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Birthplace"),
        fieldEntry("Citizenship", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Citizenship"),
        fieldEntry(
            "Country of the driver license",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Country"
        ),
        fieldEntry("Expiry date", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.ExpiryDate"),
        fieldEntry("Gender", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Gender"),
        fieldEntry("Given names", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.GivenNames"),
        fieldEntry("Document ID", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.ID"),
        fieldEntry("Issue date", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.IssueDate"),
        fieldEntry(
            "Issuing authority",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.IssuingAuthority"
        ),
        fieldEntry(
            "Driver's license categories",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.LicenseCategories"
        ),
        fieldEntry("MRZ Fields", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.MRZ"),
        fieldEntry("Photo image", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Photo"),
        fieldEntry(
            "Driver's license restrictions",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Restrictions"
        ),
        fieldEntry("Serial number", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.SerialNumber"),
        fieldEntry("Signature image", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Signature"),
        fieldEntry("Surname", Visibility.AlwaysVisible, "EuropeanDriverLicenseFront.Surname"),
        fieldEntry(
            "Country of the driver license",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseBack.Country"
        ),
        fieldEntry(
            "Driver's license restrictions",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseBack.Restrictions"
        ),
        fieldEntry(
            "Restrictions",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseBack.Category.Restrictions"
        ),
        fieldEntry(
            "Valid from",
            Visibility.AlwaysVisible, "EuropeanDriverLicenseBack.Category.ValidFrom"
        ),
        fieldEntry(
            "Valid until",
            Visibility.AlwaysVisible,
            "EuropeanDriverLicenseBack.Category.ValidUntil"
        ),
        fieldEntry("Birth date", Visibility.AlwaysVisible, "DeResidencePermitFront.BirthDate"),
        fieldEntry(
            "Card access number",
            Visibility.AlwaysVisible, "DeResidencePermitFront.CardAccessNumber"
        ),
        fieldEntry("Expiry date", Visibility.AlwaysVisible, "DeResidencePermitFront.ExpiryDate"),
        fieldEntry("Gender", Visibility.AlwaysVisible, "DeResidencePermitFront.Gender"),
        fieldEntry(
            "Given names (Name, row 2)",
            Visibility.AlwaysVisible,
            "DeResidencePermitFront.GivenNames"
        ),
        fieldEntry("Document ID", Visibility.AlwaysVisible, "DeResidencePermitFront.ID"),
        fieldEntry("Nationality", Visibility.AlwaysVisible, "DeResidencePermitFront.Nationality"),
        fieldEntry("Photo image", Visibility.AlwaysVisible, "DeResidencePermitFront.Photo"),
        fieldEntry("Place of issue", Visibility.AlwaysVisible, "DeResidencePermitFront.PlaceOfIssue"),
        fieldEntry("Remarks", Visibility.AlwaysVisible, "DeResidencePermitFront.Remarks"),
        fieldEntry("Signature image", Visibility.AlwaysVisible, "DeResidencePermitFront.Signature"),
        fieldEntry(
            "Surname (Name, row 1)",
            Visibility.AlwaysVisible, "DeResidencePermitFront.Surname"
        ),
        fieldEntry("Title type", Visibility.AlwaysVisible, "DeResidencePermitFront.TitleType"),
        fieldEntry("Valid from date", Visibility.AlwaysVisible, "DeResidencePermitFront.ValidFrom"),
        fieldEntry(
            "Address",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Address"
        ),
        fieldEntry(
            "Birth date",
            Visibility.AlwaysVisible, "DeResidencePermitBack.BirthDate"
        ),
        fieldEntry(
            "Birthplace",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Birthplace"
        ),
        fieldEntry(
            "Eye color",
            Visibility.AlwaysVisible, "DeResidencePermitBack.EyeColor"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Gender"
        ),
        fieldEntry(
            "Height",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Height"
        ),
        fieldEntry(
            "Issuing authority",
            Visibility.AlwaysVisible, "DeResidencePermitBack.IssuingAuthority"
        ),
        fieldEntry(
            "Nationality",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Nationality"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "DeResidencePermitBack.RawMRZ"
        ),
        fieldEntry(
            "Remarks",
            Visibility.AlwaysVisible, "DeResidencePermitBack.Remarks"
        ),
        fieldEntry(
            "Barcode image",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.Barcode"
        ),
        fieldEntry(
            "Birth date",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.BirthDate"
        ),
        fieldEntry(
            "Card number",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.CardNumber"
        ),
        fieldEntry(
            "Country code",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.CountryCode"
        ),
        fieldEntry(
            "Expiry date",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.ExpiryDate"
        ),
        fieldEntry(
            "Given names",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.GivenNames"
        ),
        fieldEntry(
            "Issuer name",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.IssuerName"
        ),
        fieldEntry(
            "Issuer number",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.IssuerNumber"
        ),
        fieldEntry(
            "Personal number",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.PersonalNumber"
        ),
        fieldEntry(
            "Signature image",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.Signature"
        ),
        fieldEntry(
            "Surname",
            Visibility.AlwaysVisible, "EuropeanHealthInsuranceCard.Surname"
        ),
        fieldEntry(
            "Card access number",
            Visibility.AlwaysVisible, "DeHealthInsuranceCardFront.CardAccessNumber"
        ),
        fieldEntry(
            "Issuer name",
            Visibility.AlwaysVisible, "DeHealthInsuranceCardFront.IssuerName"
        ),
        fieldEntry(
            "Issuer number",
            Visibility.AlwaysVisible, "DeHealthInsuranceCardFront.IssuerNumber"
        ),
        fieldEntry(
            "Name",
            Visibility.AlwaysVisible, "DeHealthInsuranceCardFront.Name"
        ),
        fieldEntry(
            "Personal number",
            Visibility.AlwaysVisible, "DeHealthInsuranceCardFront.PersonalNumber"
        ),
        fieldEntry(
            "Barcode",
            Visibility.AlwaysVisible, "BrIdCardFront.Barcode"
        ),
        fieldEntry(
            "Birth date",
            Visibility.AlwaysVisible, "BrIdCardFront.BirthDate"
        ),
        fieldEntry(
            "Birthplace",
            Visibility.AlwaysVisible, "BrIdCardFront.Birthplace"
        ),
        fieldEntry(
            "Blood Type",
            Visibility.AlwaysVisible, "BrIdCardFront.BloodType"
        ),
        fieldEntry(
            "Civil Registry Details",
            Visibility.AlwaysVisible, "BrIdCardFront.CivilRegistryDetails"
        ),
        fieldEntry(
            "Driver License Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.DriverLicenseNumber"
        ),
        fieldEntry(
            "Expiry date",
            Visibility.AlwaysVisible, "BrIdCardFront.ExpiryDate"
        ),
        fieldEntry(
            "Fingerprint",
            Visibility.AlwaysVisible, "BrIdCardFront.Fingerprint"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "BrIdCardFront.Gender"
        ),
        fieldEntry(
            "Given names",
            Visibility.AlwaysVisible, "BrIdCardFront.GivenNames"
        ),
        fieldEntry(
            "Health Card Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.HealthCardNumber"
        ),
        fieldEntry(
            "DNI Number",
            Visibility.AlwaysVisible, "BrIdCardFront.ID"
        ),
        fieldEntry(
            "Issue Date",
            Visibility.AlwaysVisible, "BrIdCardFront.IssueDate"
        ),
        fieldEntry(
            "Issuing Authority",
            Visibility.AlwaysVisible, "BrIdCardFront.IssuingAuthority"
        ),
        fieldEntry(
            "Issuing Authority Signature",
            Visibility.AlwaysVisible, "BrIdCardFront.IssuingAuthoritySignature"
        ),
        fieldEntry(
            "Military Certificate Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.MilitaryCertificateNumber"
        ),
        fieldEntry(
            "Nationality",
            Visibility.AlwaysVisible, "BrIdCardFront.Nationality"
        ),
        fieldEntry(
            "Observations",
            Visibility.AlwaysVisible, "BrIdCardFront.Observations"
        ),
        fieldEntry(
            "Parents",
            Visibility.AlwaysVisible, "BrIdCardFront.Parents"
        ),
        fieldEntry(
            "RG Number",
            Visibility.AlwaysVisible, "BrIdCardFront.PersonalNumber"
        ),
        fieldEntry(
            "Photo image",
            Visibility.AlwaysVisible, "BrIdCardFront.Photo"
        ),
        fieldEntry(
            "Place of Issue",
            Visibility.AlwaysVisible, "BrIdCardFront.PlaceOfIssue"
        ),
        fieldEntry(
            "Professional ID",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.ProfessionalIdentityNumber"
        ),
        fieldEntry(
            "Signature",
            Visibility.AlwaysVisible, "BrIdCardFront.Signature"
        ),
        fieldEntry(
            "Social Security Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.SocialSecurityNumber"
        ),
        fieldEntry(
            "State Code",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.StateCode"
        ),
        fieldEntry(
            "Surname",
            Visibility.AlwaysVisible, "BrIdCardFront.Surname"
        ),
        fieldEntry(
            "CPF Number",
            Visibility.AlwaysVisible, "BrIdCardFront.TaxpayerNumber"
        ),
        fieldEntry(
            "Voter Registration Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.VoterRegistrationNumber"
        ),
        fieldEntry(
            "Work Card Number",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.WorkCardNumber"
        ),
        fieldEntry(
            "Work Card Series",
            Visibility.VisibleIfNotEmpty, "BrIdCardFront.WorkCardSeries"
        ),
        fieldEntry(
            "Barcode",
            Visibility.AlwaysVisible, "BrIdCardBack.Barcode"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "BrIdCardBack.BirthDate"
        ),
        fieldEntry(
            "Birthplace",
            Visibility.AlwaysVisible, "BrIdCardBack.Birthplace"
        ),
        fieldEntry(
            "Civil Registry Details",
            Visibility.AlwaysVisible, "BrIdCardBack.CivilRegistryDetails"
        ),
        fieldEntry(
            "Driver License Number",
            Visibility.AlwaysVisible, "BrIdCardBack.DriverLicenseNumber"
        ),
        fieldEntry(
            "Expiry Date",
            Visibility.AlwaysVisible, "BrIdCardBack.ExpiryDate"
        ),
        fieldEntry(
            "Fingerprint",
            Visibility.AlwaysVisible, "BrIdCardBack.Fingerprint"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "BrIdCardBack.GivenNames"
        ),
        fieldEntry(
            "Health Card Number",
            Visibility.AlwaysVisible, "BrIdCardBack.HealthCardNumber"
        ),
        fieldEntry(
            "DNI Number",
            Visibility.AlwaysVisible, "BrIdCardBack.ID"
        ),
        fieldEntry(
            "Issue Date",
            Visibility.AlwaysVisible, "BrIdCardBack.IssueDate"
        ),
        fieldEntry(
            "Issuing Authority",
            Visibility.AlwaysVisible, "BrIdCardBack.IssuingAuthority"
        ),
        fieldEntry(
            "Military Certificate Number",
            Visibility.AlwaysVisible, "BrIdCardBack.MilitaryCertificateNumber"
        ),
        fieldEntry(
            "Page Number",
            Visibility.AlwaysVisible, "BrIdCardBack.PageNumber"
        ),
        fieldEntry(
            "Parents",
            Visibility.AlwaysVisible, "BrIdCardBack.Parents"
        ),
        fieldEntry(
            "RG Number",
            Visibility.AlwaysVisible, "BrIdCardBack.PersonalNumber"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "BrIdCardBack.Photo"
        ),
        fieldEntry(
            "Place of Issue",
            Visibility.AlwaysVisible, "BrIdCardBack.PlaceOfIssue"
        ),
        fieldEntry(
            "Place of Origin",
            Visibility.AlwaysVisible, "BrIdCardBack.PlaceOfOrigin"
        ),
        fieldEntry(
            "Professional ID",
            Visibility.AlwaysVisible, "BrIdCardBack.ProfessionalIdentityNumber"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "BrIdCardBack.RawMRZ"
        ),
        fieldEntry(
            "Signature",
            Visibility.AlwaysVisible, "BrIdCardBack.Signature"
        ),
        fieldEntry(
            "Social Security Number",
            Visibility.AlwaysVisible, "BrIdCardBack.SocialSecurityNumber"
        ),
        fieldEntry(
            "State Code",
            Visibility.AlwaysVisible, "BrIdCardBack.StateCode"
        ),
        fieldEntry(
            "CPF Number",
            Visibility.AlwaysVisible, "BrIdCardBack.TaxpayerNumber"
        ),
        fieldEntry(
            "Voter Registration Number",
            Visibility.AlwaysVisible, "BrIdCardBack.VoterRegistrationNumber"
        ),
        fieldEntry(
            "Work Card Number",
            Visibility.AlwaysVisible, "BrIdCardBack.WorkCardNumber"
        ),
        fieldEntry(
            "Work Card Series",
            Visibility.AlwaysVisible, "BrIdCardBack.WorkCardSeries"
        ),
        fieldEntry(
            "Fingerprint",
            Visibility.AlwaysVisible, "BrIdCardFrontPhotoOnly.Fingerprint"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "BrIdCardFrontPhotoOnly.Photo"
        ),
        fieldEntry(
            "Bottom Barcode",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.BarcodeBottom"
        ),
        fieldEntry(
            "Top Barcode",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.BarcodeTop"
        ),
        fieldEntry(
            "Hong Kong Valid From Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.HongKongValidFrom"
        ),
        fieldEntry(
            "Hong Kong Valid Until Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.HongKongValidUntil"
        ),
        fieldEntry(
            "Macao Valid From Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.MacaoValidFrom"
        ),
        fieldEntry(
            "Macao Valid Until Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.MacaoValidUntil"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.RawMRZ"
        ),
        fieldEntry(
            "Taiwan ID Number",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitBack.TaiwanIDNumber"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.BirthDate"
        ),
        fieldEntry(
            "Business Type",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.Business"
        ),
        fieldEntry(
            "Destinations",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.Destinations"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.Gender"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.GivenNames"
        ),
        fieldEntry(
            "Identity Document Number",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.ID"
        ),
        fieldEntry(
            "Date of Issue",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.IssueDate"
        ),
        fieldEntry(
            "MRZ text value",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.MRZLine"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.Photo"
        ),
        fieldEntry(
            "Place of Issue",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.PlaceOfIssue"
        ),
        fieldEntry(
            "Ports of Exit and Entry",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.PortsOfExitAndEntry"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.RawMRZ"
        ),
        fieldEntry(
            "Times of Exit and Entry",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.TimesOfExitAndEntry"
        ),
        fieldEntry(
            "Valid From Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.ValidFrom"
        ),
        fieldEntry(
            "Valid Until Date",
            Visibility.AlwaysVisible, "CnEntryAndExitPermitFront.ValidUntil"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.BirthDate"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.Gender"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.GivenNames"
        ),
        fieldEntry(
            "Identity Document Number",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.ID"
        ),
        fieldEntry(
            "Issuing Authority",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.IssuingAuthority"
        ),
        fieldEntry(
            "Nationality",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.Nationality"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.Photo"
        ),
        fieldEntry(
            "Valid From Date",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.ValidFrom"
        ),
        fieldEntry(
            "Valid Until Date",
            Visibility.AlwaysVisible, "CnPermanentResidentCardFront.ValidUntil"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "HkIdentityCardFront.BirthDate"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "HkIdentityCardFront.Gender"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "HkIdentityCardFront.GivenNames"
        ),
        fieldEntry(
            "Given Names in Chinese Code",
            Visibility.AlwaysVisible, "HkIdentityCardFront.GivenNamesInChineseCode"
        ),
        fieldEntry(
            "Identity Document Number",
            Visibility.AlwaysVisible, "HkIdentityCardFront.ID"
        ),
        fieldEntry(
            "ID Symbols",
            Visibility.AlwaysVisible, "HkIdentityCardFront.IDSymbols"
        ),
        fieldEntry(
            "Initial Registration Date",
            Visibility.AlwaysVisible, "HkIdentityCardFront.InitialRegistrationDate"
        ),
        fieldEntry(
            "Date of Issue",
            Visibility.AlwaysVisible,
            "HkIdentityCardFront.IssueDate"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "HkIdentityCardFront.Photo"
        ),
        fieldEntry(
            "Left Barcode",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.BarcodeLeft"
        ),
        fieldEntry(
            "Right Barcode",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.BarcodeRight"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.BirthDate"
        ),
        fieldEntry(
            "Country Code",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.CountryCode"
        ),
        fieldEntry(
            "Country of Residency",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.CountryOfResidency"
        ),
        fieldEntry(
            "Document Type",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.DocumentType"
        ),
        fieldEntry(
            "Entry Inspection Status",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.EntryInspection"
        ),
        fieldEntry(
            "Exit Inspection Status",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.ExitInspection"
        ),
        fieldEntry(
            "Expiry Date",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.ExpiryDate"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.Gender"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.GivenNames"
        ),
        fieldEntry(
            "Identity Document Number",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.ID"
        ),
        fieldEntry(
            "Date of Issue",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.IssueDate"
        ),
        fieldEntry(
            "Passport Number",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.PassportNumber"
        ),
        fieldEntry(
            "Personal Number",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.PersonalNumber"
        ),
        fieldEntry(
            "Photograph",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.Photo"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.RawMRZ"
        ),
        fieldEntry(
            "Remarks Section",
            Visibility.AlwaysVisible, "TwEntryAndExitPermit.Remarks"
        ),
        fieldEntry(
            "Raw MRZ text value",
            Visibility.AlwaysVisible, "MoIdentityCardBack.RawMRZ"
        ),
        fieldEntry(
            "Validation Photo",
            Visibility.AlwaysVisible, "MoIdentityCardBack.ValidationPhoto"
        ),
        fieldEntry(
            "Date of Birth",
            Visibility.AlwaysVisible, "MoIdentityCardFront.BirthDate"
        ),
        fieldEntry(
            "Gender",
            Visibility.AlwaysVisible, "MoIdentityCardFront.Gender"
        ),
        fieldEntry(
            "Given Names",
            Visibility.AlwaysVisible, "MoIdentityCardFront.GivenNames"
        ),
        fieldEntry(
            "Identity Document Number",
            Visibility.AlwaysVisible, "MoIdentityCardFront.ID"
        ),
        fieldEntry(
            "Photo",
            Visibility.AlwaysVisible, "MoIdentityCardFront.Photo"
        ),
        fieldEntry(
            "Signature",
            Visibility.AlwaysVisible, "MoIdentityCardFront.Signature"
        ),
        fieldEntry(
            "Surname",
            Visibility.AlwaysVisible, "MoIdentityCardFront.Surname"
        ),
        fieldEntry(
            "Valid From Date",
            Visibility.AlwaysVisible, "MoIdentityCardFront.ValidFrom"
        ),
        fieldEntry(
            "Valid Until Date",
            Visibility.AlwaysVisible, "MoIdentityCardFront.ValidUntil"
        ),
        fieldEntry(
            "Validation Photo",
            Visibility.AlwaysVisible, "MoIdentityCardFront.ValidationPhoto"
        ),
    )

    /**
     * Maps each document key to its properties via docEntry(label, key). The key comes second
     * here, unlike fieldEntry, where it comes third. Keys nest with dots:
     * "EuropeanDriverLicenseBack.Categories" has one entry per licence category, for example
     * "EuropeanDriverLicenseBack.Categories.B" labelled "B". From BrIdCardBack onward, each label
     * is the same text as its key. Iteration follows declaration order, and a key not listed here
     * gives null from get.
     */
    val docProps: Map<String, DocumentProperties> = mapOf(
        docEntry("MRZ Fields", "MRZ"),
        docEntry("Address Fields", "ParsedDeAddress"),
        docEntry("German ID Card, Front Side", "DeIdCardFront"),
        docEntry("German ID Card, Back Side", "DeIdCardBack"),
        docEntry("German Travel Passport", "DePassport"),
        docEntry("European driver license, front side", "EuropeanDriverLicenseFront"),
        docEntry("European driver license, back side", "EuropeanDriverLicenseBack"),
        docEntry("Categories", "EuropeanDriverLicenseBack.Categories"),
        docEntry("A", "EuropeanDriverLicenseBack.Categories.A"),
        docEntry("A1", "EuropeanDriverLicenseBack.Categories.A1"),
        docEntry("A2", "EuropeanDriverLicenseBack.Categories.A2"),
        docEntry("AM", "EuropeanDriverLicenseBack.Categories.AM"),
        docEntry("B", "EuropeanDriverLicenseBack.Categories.B"),
        docEntry("B1", "EuropeanDriverLicenseBack.Categories.B1"),
        docEntry("BE", "EuropeanDriverLicenseBack.Categories.BE"),
        docEntry("C", "EuropeanDriverLicenseBack.Categories.C"),
        docEntry("C1", "EuropeanDriverLicenseBack.Categories.C1"),
        docEntry("C1E", "EuropeanDriverLicenseBack.Categories.C1E"),
        docEntry("CE", "EuropeanDriverLicenseBack.Categories.CE"),
        docEntry("D", "EuropeanDriverLicenseBack.Categories.D"),
        docEntry("D1", "EuropeanDriverLicenseBack.Categories.D1"),
        docEntry("D1E", "EuropeanDriverLicenseBack.Categories.D1E"),
        docEntry("DE", "EuropeanDriverLicenseBack.Categories.DE"),
        docEntry("L", "EuropeanDriverLicenseBack.Categories.L"),
        docEntry("T", "EuropeanDriverLicenseBack.Categories.T"),
        docEntry("German Residence Permit (Aufenthaltstitel), Front Side", "DeResidencePermitFront"),
        docEntry("German Residence Permit (Aufenthaltstitel), Back Side", "DeResidencePermitBack"),
        docEntry("European Health Insurance Card", "EuropeanHealthInsuranceCard"),
        docEntry("German Health Insurance Card, Front Side", "DeHealthInsuranceCardFront"),
        docEntry("Brazilian National ID Card", "BrIdCardFront"),
        docEntry("BrIdCardBack", "BrIdCardBack"),
        docEntry("BrIdCardFrontPhotoOnly", "BrIdCardFrontPhotoOnly"),
        docEntry("CnEntryAndExitPermitBack", "CnEntryAndExitPermitBack"),
        docEntry("CnEntryAndExitPermitFront", "CnEntryAndExitPermitFront"),
        docEntry("CnPermanentResidentCardFront", "CnPermanentResidentCardFront"),
        docEntry("HkIdentityCardFront", "HkIdentityCardFront"),
        docEntry("TwEntryAndExitPermit", "TwEntryAndExitPermit"),
        docEntry("MoIdentityCardBack", "MoIdentityCardBack"),
        docEntry("MoIdentityCardFront", "MoIdentityCardFront")
    )
}
