/*
 * Turns a GenericDocument read from an AAMVA barcode into typed wrappers. The top-level AAMVA
 * class reads three header fields and looks up ten optional child documents plus one required
 * RawDocument child. Each child is wrapped in its own nested class, which reads its own fields.
 * Every field property is filled once, during construction: a key string from a FieldNames object
 * goes to findField, and any non-null result is wrapped in FieldValidationInfo, so a missing key
 * gives null. Children are found the same way through findChild, using each nested class's
 * DOCUMENT_TYPE. The NormalizedFieldNames objects and DOCUMENT_NORMALIZED_TYPE constants build
 * dotted paths such as "AAMVA.DLID.DateOfBirth" from the same keys, but no lookup in this file
 * uses them.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Typed view of an AAMVA generic document and its optional sub-documents.
 */
class AAMVA constructor(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Header field read from the top-level document under the key "IssuerIdentificationNumber".
     * When findField yields null, the safe call skips the FieldValidationInfo constructor and the
     * property stays null. Callers must therefore handle a missing value; they never get an empty
     * wrapper. Every FieldValidationInfo property in this file uses this same null-passing
     * pattern.
     */
    val issuerIdentificationNumber: FieldValidationInfo? =
        findField(document, FieldNames.ISSUER_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

    /**
     * Looked up under "JurisdictionVersionNumber", which is a different key from the bare
     * "Version" below. The two properties are independent, and neither falls back to the other
     * when its key is absent.
     */
    val jurisdictionVersionNumber: FieldValidationInfo? =
        findField(document, FieldNames.JURISDICTION_VERSION_NUMBER)?.let(::FieldValidationInfo)

    /**
     * The key is the bare string "Version". Its qualified form, "AAMVA.Version", exists in
     * NormalizedFieldNames, but only the bare key is passed to findField here.
     */
    val version: FieldValidationInfo? =
        findField(document, FieldNames.VERSION)?.let(::FieldValidationInfo)

    /**
     * First of the optional children. findChild is asked for the type string "TitleData", and only
     * a non-null result is passed to the TitleData constructor. TitleData's requiredDocumentType
     * returns this same DOCUMENT_TYPE constant, so the string used to find the child and the
     * string the wrapper reports always agree. Changing that one constant changes both.
     */
    val titleData: TitleData? =
        findChild(document, TitleData.DOCUMENT_TYPE)?.let(::TitleData)

    /**
     * Found under "RegistrationData", and null when the document has no such child. This section
     * is separate from registrantAndVehicleData and has its own key set, even though both expose
     * plate number, issue date and vehicle identification number fields.
     */
    val registrationData: RegistrationData? =
        findChild(document, RegistrationData.DOCUMENT_TYPE)?.let(::RegistrationData)

    /**
     * Motor carrier section, found by "MotorCarrierData". Its "City" and "Jurisdiction" keys are
     * spelled exactly like those in RegistrantAndVehicleData. Each value must therefore be read
     * through the right child property, because each wrapper searches only the child document it
     * was given.
     */
    val motorCarrierData: MotorCarrierData? =
        findChild(document, MotorCarrierData.DOCUMENT_TYPE)?.let(::MotorCarrierData)

    /**
     * Located by "RegistrantAndVehicleData". It is looked up independently of the vehicleData and
     * registrationData children, so any of the three can be present while the others are null.
     */
    val registrantAndVehicleData: RegistrantAndVehicleData? =
        findChild(document, RegistrantAndVehicleData.DOCUMENT_TYPE)?.let(::RegistrantAndVehicleData)

    /**
     * Owner section. It stays null unless findChild returns a child for "VehicleOwnerData", and in
     * that case every owner, mailing and residence field is unreachable from this instance.
     */
    val vehicleOwnerData: VehicleOwnerData? =
        findChild(document, VehicleOwnerData.DOCUMENT_TYPE)?.let(::VehicleOwnerData)

    /**
     * Vehicle detail section, found under "VehicleData". It carries both a "VehicleIdNumber" and a
     * "VehicleIdentificationNumber" key, which are read as separate properties.
     */
    val vehicleData: VehicleData? =
        findChild(document, VehicleData.DOCUMENT_TYPE)?.let(::VehicleData)

    /**
     * Inspection section, found under "VehicleSafetyInspectionData". Like the other children it is
     * optional, and a missing child gives null rather than an empty wrapper.
     */
    val vehicleSafetyInspectionData: VehicleSafetyInspectionData? =
        findChild(document, VehicleSafetyInspectionData.DOCUMENT_TYPE)?.let(::VehicleSafetyInspectionData)

    /**
     * The three licence-style children below are looked up independently, with the distinct type
     * strings "DriverLicense", "IDCard" and "EnhancedDriverLicense". Nothing here makes them
     * mutually exclusive: any combination, including none or all three, can be non-null. Each is a
     * DLID subclass, so all three expose the same field properties.
     */
    val driverLicense: DriverLicense? =
        findChild(document, DriverLicense.DOCUMENT_TYPE)?.let(::DriverLicense)

    /**
     * Uses "IDCard" as the type string. The wrapper is an IDCard, but the field keys it reads come
     * from DLID.FieldNames, just as for a driver licence.
     */
    val idCard: IDCard? =
        findChild(document, IDCard.DOCUMENT_TYPE)?.let(::IDCard)

    /**
     * Uses "EnhancedDriverLicense". The field set is the same as for driverLicense, so a caller
     * that only needs DLID fields can treat any of the three non-null results as a DLID.
     */
    val enhancedDriverLicense: EnhancedDriverLicense? =
        findChild(document, EnhancedDriverLicense.DOCUMENT_TYPE)?.let(::EnhancedDriverLicense)

    /**
     * The only child read with !!. If findChild returns null for "RawDocument", a
     * NullPointerException is thrown and the AAMVA constructor does not complete, so every AAMVA
     * instance that exists carries a RawDocument. As the last initializer, it runs after all the
     * lookups above. Its type is inferred as RawDocument, because the non-null child is passed
     * into the RawDocument constructor inside let.
     */
    val rawDocument = findChild(document, RawDocument.DOCUMENT_TYPE)!!
        .let { RawDocument(it) }

    /**
     * Reports "AAMVA" as the type this wrapper expects. It is a getter over a compile-time
     * constant, not a stored property. It therefore returns the right value even if it is read
     * while the DocumentWrapper constructor is still running, before this class's own initializers
     * have executed.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        /**
         * As const vals, these values are inlined into calling code at compile time, so changing
         * one requires recompiling every caller that uses it. The two hold the same text because
         * the top level has no parent to prefix.
         */
        const val DOCUMENT_TYPE = "AAMVA"
        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA"
    }

    /**
     * Wrapper for the required raw child. It declares no field properties, so it exposes only what
     * DocumentWrapper provides. It is a nested class, not an inner one, so it holds no reference
     * to the enclosing AAMVA and can be built from any GenericDocument.
     */
    class RawDocument(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "RawDocument"
            /**
             * Resolves to "AAMVA.RawDocument". Inside this companion, DOCUMENT_TYPE refers to
             * RawDocument's own constant, not AAMVA.DOCUMENT_TYPE, which would give "AAMVA.AAMVA".
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        /**
         * Returns "RawDocument", the same string the AAMVA constructor passes to findChild before
         * the forced non-null step.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Keys for the three header fields. These are the exact strings handed to findField, so
     * editing one changes what is looked up in the top-level document.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
        const val VERSION = "Version"
    }

    /**
     * Dot-qualified versions of the header keys, built by constant concatenation. For example,
     * "AAMVA." + "IssuerIdentificationNumber" gives "AAMVA.IssuerIdentificationNumber". No lookup
     * in this class uses them.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA." + FieldNames.ISSUER_IDENTIFICATION_NUMBER
        const val JURISDICTION_VERSION_NUMBER = "AAMVA." + FieldNames.JURISDICTION_VERSION_NUMBER
        const val VERSION = "AAMVA." + FieldNames.VERSION
    }

    /**
     * Shared base for the three licence-style children. It is open so that DriverLicense, IDCard
     * and EnhancedDriverLicense inherit all its field properties. It defines no DOCUMENT_TYPE and
     * does not override requiredDocumentType, leaving both to each subclass. Its initializers run
     * during the superclass constructor call that a subclass makes, before the subclass body runs,
     * and they read the same document the subclass passes up.
     */
    open class DLID(document: GenericDocument) : DocumentWrapper(document) {

        /**
         * Within DLID, the unqualified name FieldNames refers to DLID.FieldNames, which shadows
         * AAMVA.FieldNames, so "AddressCity" here comes from the nested object. Every property in
         * this class reads one fixed key and stores null when that key is absent.
         */
        val addressCity: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_CITY)?.let(::FieldValidationInfo)

        /**
         * Address jurisdiction and postal code are separate keys from the residence variants
         * further down. The two address groups are read independently and never merged.
         */
        val addressJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val addressPostalCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_POSTAL_CODE)?.let(::FieldValidationInfo)

        /**
         * The street lines are the separate keys "AddressStreet1" and "AddressStreet2". No
         * property joins them, so a caller that wants a full street must combine both and allow
         * either one to be null.
         */
        val addressStreet1: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_STREET_1)?.let(::FieldValidationInfo)

        val addressStreet2: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_STREET_2)?.let(::FieldValidationInfo)

        val adultInformation: FieldValidationInfo? =
            findField(document, FieldNames.ADULT_INFORMATION)?.let(::FieldValidationInfo)

        /**
         * The five alias name parts are read from five keys of the form "Alias…Name". A partial
         * alias is possible: any subset of these properties can be null.
         */
        val aliasFamilyName: FieldValidationInfo? =
            findField(document, FieldNames.ALIAS_FAMILY_NAME)?.let(::FieldValidationInfo)

        val aliasGivenName: FieldValidationInfo? =
            findField(document, FieldNames.ALIAS_GIVEN_NAME)?.let(::FieldValidationInfo)

        val aliasMiddleName: FieldValidationInfo? =
            findField(document, FieldNames.ALIAS_MIDDLE_NAME)?.let(::FieldValidationInfo)

        val aliasPrefixName: FieldValidationInfo? =
            findField(document, FieldNames.ALIAS_PREFIX_NAME)?.let(::FieldValidationInfo)

        val aliasSuffixName: FieldValidationInfo? =
            findField(document, FieldNames.ALIAS_SUFFIX_NAME)?.let(::FieldValidationInfo)

        /**
         * Read as a FieldValidationInfo like every other field. Nothing in this class parses
         * dates, so the revision, birth, issue and expiration dates all arrive in whatever form
         * FieldValidationInfo holds.
         */
        val cardRevisionDate: FieldValidationInfo? =
            findField(document, FieldNames.CARD_REVISION_DATE)?.let(::FieldValidationInfo)

        val complianceType: FieldValidationInfo? =
            findField(document, FieldNames.COMPLIANCE_TYPE)?.let(::FieldValidationInfo)

        val countryIdentification: FieldValidationInfo? =
            findField(document, FieldNames.COUNTRY_IDENTIFICATION)?.let(::FieldValidationInfo)

        /**
         * Family, first, given and middle names are read from four different keys.
         * customerFirstName and customerGivenNames are not derived from each other, so one can be
         * present while the other is null.
         */
        val customerFamilyName: FieldValidationInfo? =
            findField(document, FieldNames.CUSTOMER_FAMILY_NAME)?.let(::FieldValidationInfo)

        val customerFirstName: FieldValidationInfo? =
            findField(document, FieldNames.CUSTOMER_FIRST_NAME)?.let(::FieldValidationInfo)

        val customerGivenNames: FieldValidationInfo? =
            findField(document, FieldNames.CUSTOMER_GIVEN_NAMES)?.let(::FieldValidationInfo)

        /**
         * Key "CustomerIdNumber". It is distinct from "UniqueCustomerIdentifier" and
         * "PermitIdentifier" further down, and none of the three falls back to another.
         */
        val customerIdNumber: FieldValidationInfo? =
            findField(document, FieldNames.CUSTOMER_ID_NUMBER)?.let(::FieldValidationInfo)

        val customerMiddleName: FieldValidationInfo? =
            findField(document, FieldNames.CUSTOMER_MIDDLE_NAME)?.let(::FieldValidationInfo)

        val dateOfBirth: FieldValidationInfo? =
            findField(document, FieldNames.DATE_OF_BIRTH)?.let(::FieldValidationInfo)

        /**
         * Key "DocumentDiscriminator". It is read independently of "InventoryControlNumber" and
         * "CardRevisionDate", with no check that they relate to one another.
         */
        val documentDiscriminator: FieldValidationInfo? =
            findField(document, FieldNames.DOCUMENT_DISCRIMINATOR)?.let(::FieldValidationInfo)

        val documentExpirationDate: FieldValidationInfo? =
            findField(document, FieldNames.DOCUMENT_EXPIRATION_DATE)?.let(::FieldValidationInfo)

        val documentIssueDate: FieldValidationInfo? =
            findField(document, FieldNames.DOCUMENT_ISSUE_DATE)?.let(::FieldValidationInfo)

        /**
         * The property keeps the trailing "Field" from its key, "DriverAliasDateOfBirthField". The
         * constant, not the property name, is what findField receives, so renaming the Kotlin
         * property alone leaves the lookup unchanged.
         */
        val driverAliasDateOfBirthField: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_ALIAS_DATE_OF_BIRTH_FIELD)?.let(::FieldValidationInfo)

        val driverAliasFirstName: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_ALIAS_FIRST_NAME)?.let(::FieldValidationInfo)

        val driverAliasLastName: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_ALIAS_LAST_NAME)?.let(::FieldValidationInfo)

        /**
         * Both this alias key and "SocialSecurityNumber" further down are read as plain fields.
         * Neither value is masked or transformed here.
         */
        val driverAliasSocialSecurityNumber: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER)?.let(::FieldValidationInfo)

        /**
         * "DriverLastName" is a separate key from "CustomerFamilyName". Both properties can be
         * filled at once, and nothing here reconciles them.
         */
        val driverLastName: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_LAST_NAME)?.let(::FieldValidationInfo)

        /**
         * Licence codes (classification, endorsements, restriction) and permit codes are parallel
         * key sets. Note the plural "Endorsements" in the licence key and the singular
         * "Endorsement" in the permit key.
         */
        val driverLicenseClassificationCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_LICENSE_CLASSIFICATION_CODE)?.let(::FieldValidationInfo)

        val driverLicenseEndorsementsCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_LICENSE_ENDORSEMENTS_CODE)?.let(::FieldValidationInfo)

        /**
         * "DriverLicenseName" is read as a single field. It is not built from the separate name
         * parts above.
         */
        val driverLicenseName: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_LICENSE_NAME)?.let(::FieldValidationInfo)

        val driverLicenseRestrictionCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_LICENSE_RESTRICTION_CODE)?.let(::FieldValidationInfo)

        /**
         * Prefix and suffix come from "DriverNamePrefix" and "DriverNameSuffix". "NameSuffix",
         * read further down, is a third, unrelated key.
         */
        val driverNamePrefix: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_NAME_PREFIX)?.let(::FieldValidationInfo)

        val driverNameSuffix: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_NAME_SUFFIX)?.let(::FieldValidationInfo)

        val driverPermitClassificationCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_PERMIT_CLASSIFICATION_CODE)?.let(::FieldValidationInfo)

        val driverPermitEndorsementCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_PERMIT_ENDORSEMENT_CODE)?.let(::FieldValidationInfo)

        val driverPermitIssueDate: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_PERMIT_ISSUE_DATE)?.let(::FieldValidationInfo)

        val driverPermitRestrictionCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_PERMIT_RESTRICTION_CODE)?.let(::FieldValidationInfo)

        /**
         * The residence address group has five keys, parallel to the Address… group above. A
         * document may fill either group, both or neither.
         */
        val driverResidenceCity: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_RESIDENCE_CITY)?.let(::FieldValidationInfo)

        val driverResidenceJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_RESIDENCE_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val driverResidencePostalCode: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_RESIDENCE_POSTAL_CODE)?.let(::FieldValidationInfo)

        val driverResidenceStreetAddress1: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_1)?.let(::FieldValidationInfo)

        val driverResidenceStreetAddress2: FieldValidationInfo? =
            findField(document, FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_2)?.let(::FieldValidationInfo)

        /**
         * Truncation markers for family, first and middle names are their own keys. Nothing here
         * shortens or marks the name properties themselves.
         */
        val familyNameTruncation: FieldValidationInfo? =
            findField(document, FieldNames.FAMILY_NAME_TRUNCATION)?.let(::FieldValidationInfo)

        /**
         * Key "FederalCommercialVehicleCodes". It is read alongside, not instead of, the standard
         * and jurisdiction-specific vehicle class keys.
         */
        val federalCommercialVehicleCodes: FieldValidationInfo? =
            findField(document, FieldNames.FEDERAL_COMMERCIAL_VEHICLE_CODES)?.let(::FieldValidationInfo)

        val firstNameTruncation: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_NAME_TRUNCATION)?.let(::FieldValidationInfo)

        /**
         * The Kotlin name is hazmatEndorsementExpirationDate, but the key is
         * "HAZMATEndorsementExpirationDate", with an all-capital prefix. The constant, not the
         * property name, decides the lookup.
         */
        val hazmatEndorsementExpirationDate: FieldValidationInfo? =
            findField(document, FieldNames.HAZMAT_ENDORSEMENT_EXPIRATION_DATE)?.let(::FieldValidationInfo)

        val hairColor: FieldValidationInfo? =
            findField(document, FieldNames.HAIR_COLOR)?.let(::FieldValidationInfo)

        /**
         * height and physicalDescriptionHeight use the distinct keys "Height" and
         * "PhysicalDescriptionHeight". There is no fallback from one to the other.
         */
        val height: FieldValidationInfo? =
            findField(document, FieldNames.HEIGHT)?.let(::FieldValidationInfo)

        val inventoryControlNumber: FieldValidationInfo? =
            findField(document, FieldNames.INVENTORY_CONTROL_NUMBER)?.let(::FieldValidationInfo)

        /**
         * Key "IssueTimeStamp". It is separate from "DocumentIssueDate", and no property combines
         * the two.
         */
        val issueTimeStamp: FieldValidationInfo? =
            findField(document, FieldNames.ISSUE_TIME_STAMP)?.let(::FieldValidationInfo)

        /**
         * The endorsement code list and its description are read separately.
         * "JurisdictionSpecificEndorsementCodes" and
         * "JurisdictionSpecificEndorsementCodeDescription" differ only in their endings, so a typo
         * in either constant swaps which value is found.
         */
        val jurisdictionSpecificEndorsementCodeDescription: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION)?.let(::FieldValidationInfo)

        val jurisdictionSpecificEndorsementCodes: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODES)?.let(::FieldValidationInfo)

        val jurisdictionSpecificRestrictionCodeDescription: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION)?.let(::FieldValidationInfo)

        /**
         * The jurisdiction-specific restriction, endorsement and vehicle-class groups each pair a
         * code key with a description key. The six properties are filled independently.
         */
        val jurisdictionSpecificRestrictionCodes: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODES)?.let(::FieldValidationInfo)

        val jurisdictionSpecificVehicleClass: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASS)?.let(::FieldValidationInfo)

        val jurisdictionSpecificVehicleClassificationDescription: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION)?.let(::FieldValidationInfo)

        /**
         * An indicator field stored like any other. No Boolean conversion is done, so callers
         * interpret the FieldValidationInfo themselves.
         */
        val limitedDurationDocumentIndicator: FieldValidationInfo? =
            findField(document, FieldNames.LIMITED_DURATION_DOCUMENT_INDICATOR)?.let(::FieldValidationInfo)

        val middleNameTruncation: FieldValidationInfo? =
            findField(document, FieldNames.MIDDLE_NAME_TRUNCATION)?.let(::FieldValidationInfo)

        val nameSuffix: FieldValidationInfo? =
            findField(document, FieldNames.NAME_SUFFIX)?.let(::FieldValidationInfo)

        val nonResidentIndicator: FieldValidationInfo? =
            findField(document, FieldNames.NON_RESIDENT_INDICATOR)?.let(::FieldValidationInfo)

        /**
         * Kept as a FieldValidationInfo like every other field. Nothing here parses it into a
         * number.
         */
        val numberOfDuplicates: FieldValidationInfo? =
            findField(document, FieldNames.NUMBER_OF_DUPLICATES)?.let(::FieldValidationInfo)

        /**
         * organDonor and organDonorIndicator read "OrganDonor" and "OrganDonorIndicator"
         * respectively. Either can be present without the other.
         */
        val organDonor: FieldValidationInfo? =
            findField(document, FieldNames.ORGAN_DONOR)?.let(::FieldValidationInfo)

        val organDonorIndicator: FieldValidationInfo? =
            findField(document, FieldNames.ORGAN_DONOR_INDICATOR)?.let(::FieldValidationInfo)

        val permitExpirationDate: FieldValidationInfo? =
            findField(document, FieldNames.PERMIT_EXPIRATION_DATE)?.let(::FieldValidationInfo)

        val permitIdentifier: FieldValidationInfo? =
            findField(document, FieldNames.PERMIT_IDENTIFIER)?.let(::FieldValidationInfo)

        /**
         * The PhysicalDescription… keys (eye color, height, sex, weight range) form their own
         * group, beside the plain "HairColor" and "Height" keys.
         */
        val physicalDescriptionEyeColor: FieldValidationInfo? =
            findField(document, FieldNames.PHYSICAL_DESCRIPTION_EYE_COLOR)?.let(::FieldValidationInfo)

        val physicalDescriptionHeight: FieldValidationInfo? =
            findField(document, FieldNames.PHYSICAL_DESCRIPTION_HEIGHT)?.let(::FieldValidationInfo)

        val physicalDescriptionSex: FieldValidationInfo? =
            findField(document, FieldNames.PHYSICAL_DESCRIPTION_SEX)?.let(::FieldValidationInfo)

        val physicalDescriptionWeightRange: FieldValidationInfo? =
            findField(document, FieldNames.PHYSICAL_DESCRIPTION_WEIGHT_RANGE)?.let(::FieldValidationInfo)

        val placeOfBirth: FieldValidationInfo? =
            findField(document, FieldNames.PLACE_OF_BIRTH)?.let(::FieldValidationInfo)

        /**
         * Read under "RaceEthnicity" as a single field, with no splitting.
         */
        val raceEthnicity: FieldValidationInfo? =
            findField(document, FieldNames.RACE_ETHNICITY)?.let(::FieldValidationInfo)

        val socialSecurityNumber: FieldValidationInfo? =
            findField(document, FieldNames.SOCIAL_SECURITY_NUMBER)?.let(::FieldValidationInfo)

        /**
         * The standard endorsement, restriction and vehicle classification codes are read
         * separately from the driver licence and permit codes above.
         */
        val standardEndorsementCode: FieldValidationInfo? =
            findField(document, FieldNames.STANDARD_ENDORSEMENT_CODE)?.let(::FieldValidationInfo)

        val standardRestrictionCode: FieldValidationInfo? =
            findField(document, FieldNames.STANDARD_RESTRICTION_CODE)?.let(::FieldValidationInfo)

        val standardVehicleClassification: FieldValidationInfo? =
            findField(document, FieldNames.STANDARD_VEHICLE_CLASSIFICATION)?.let(::FieldValidationInfo)

        /**
         * "Under18Until", "Under19Until" and "Under21Until" are three independent keys. None of
         * them is computed here from dateOfBirth.
         */
        val under18Until: FieldValidationInfo? =
            findField(document, FieldNames.UNDER_18_UNTIL)?.let(::FieldValidationInfo)

        val under19Until: FieldValidationInfo? =
            findField(document, FieldNames.UNDER_19_UNTIL)?.let(::FieldValidationInfo)

        val under21Until: FieldValidationInfo? =
            findField(document, FieldNames.UNDER_21_UNTIL)?.let(::FieldValidationInfo)

        /**
         * "UniqueCustomerIdentifier" is looked up separately from "CustomerIdNumber".
         */
        val uniqueCustomerIdentifier: FieldValidationInfo? =
            findField(document, FieldNames.UNIQUE_CUSTOMER_IDENTIFIER)?.let(::FieldValidationInfo)

        val veteranIndicator: FieldValidationInfo? =
            findField(document, FieldNames.VETERAN_INDICATOR)?.let(::FieldValidationInfo)

        /**
         * Kilograms, pounds and the weight range are three separate keys. No unit conversion is
         * done, so weightKilograms stays null when only "WeightPounds" is present.
         */
        val weightKilograms: FieldValidationInfo? =
            findField(document, FieldNames.WEIGHT_KILOGRAMS)?.let(::FieldValidationInfo)

        val weightPounds: FieldValidationInfo? =
            findField(document, FieldNames.WEIGHT_POUNDS)?.let(::FieldValidationInfo)

        /**
         * The bare keys passed to findField for every DLID property. The three subclasses share
         * this object, so a key changed here changes the lookup for DriverLicense, IDCard and
         * EnhancedDriverLicense at once.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_POSTAL_CODE = "AddressPostalCode"
            const val ADDRESS_STREET_1 = "AddressStreet1"
            const val ADDRESS_STREET_2 = "AddressStreet2"
            const val ADULT_INFORMATION = "AdultInformation"
            const val ALIAS_FAMILY_NAME = "AliasFamilyName"
            const val ALIAS_GIVEN_NAME = "AliasGivenName"
            const val ALIAS_MIDDLE_NAME = "AliasMiddleName"
            const val ALIAS_PREFIX_NAME = "AliasPrefixName"
            const val ALIAS_SUFFIX_NAME = "AliasSuffixName"
            const val CARD_REVISION_DATE = "CardRevisionDate"
            const val COMPLIANCE_TYPE = "ComplianceType"
            const val COUNTRY_IDENTIFICATION = "CountryIdentification"
            const val CUSTOMER_FAMILY_NAME = "CustomerFamilyName"
            const val CUSTOMER_FIRST_NAME = "CustomerFirstName"
            const val CUSTOMER_GIVEN_NAMES = "CustomerGivenNames"
            const val CUSTOMER_ID_NUMBER = "CustomerIdNumber"
            const val CUSTOMER_MIDDLE_NAME = "CustomerMiddleName"
            const val DATE_OF_BIRTH = "DateOfBirth"
            const val DOCUMENT_DISCRIMINATOR = "DocumentDiscriminator"
            const val DOCUMENT_EXPIRATION_DATE = "DocumentExpirationDate"
            const val DOCUMENT_ISSUE_DATE = "DocumentIssueDate"
            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD = "DriverAliasDateOfBirthField"
            const val DRIVER_ALIAS_FIRST_NAME = "DriverAliasFirstName"
            const val DRIVER_ALIAS_LAST_NAME = "DriverAliasLastName"
            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER = "DriverAliasSocialSecurityNumber"
            const val DRIVER_LAST_NAME = "DriverLastName"
            const val DRIVER_LICENSE_CLASSIFICATION_CODE = "DriverLicenseClassificationCode"
            const val DRIVER_LICENSE_ENDORSEMENTS_CODE = "DriverLicenseEndorsementsCode"
            const val DRIVER_LICENSE_NAME = "DriverLicenseName"
            const val DRIVER_LICENSE_RESTRICTION_CODE = "DriverLicenseRestrictionCode"
            const val DRIVER_NAME_PREFIX = "DriverNamePrefix"
            const val DRIVER_NAME_SUFFIX = "DriverNameSuffix"
            const val DRIVER_PERMIT_CLASSIFICATION_CODE = "DriverPermitClassificationCode"
            const val DRIVER_PERMIT_ENDORSEMENT_CODE = "DriverPermitEndorsementCode"
            const val DRIVER_PERMIT_ISSUE_DATE = "DriverPermitIssueDate"
            const val DRIVER_PERMIT_RESTRICTION_CODE = "DriverPermitRestrictionCode"
            const val DRIVER_RESIDENCE_CITY = "DriverResidenceCity"
            const val DRIVER_RESIDENCE_JURISDICTION_CODE = "DriverResidenceJurisdictionCode"
            const val DRIVER_RESIDENCE_POSTAL_CODE = "DriverResidencePostalCode"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 = "DriverResidenceStreetAddress1"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 = "DriverResidenceStreetAddress2"
            const val FAMILY_NAME_TRUNCATION = "FamilyNameTruncation"
            const val FEDERAL_COMMERCIAL_VEHICLE_CODES = "FederalCommercialVehicleCodes"
            const val FIRST_NAME_TRUNCATION = "FirstNameTruncation"
            const val HAIR_COLOR = "HairColor"
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE = "HAZMATEndorsementExpirationDate"
            const val HEIGHT = "Height"
            const val INVENTORY_CONTROL_NUMBER = "InventoryControlNumber"
            const val ISSUE_TIME_STAMP = "IssueTimeStamp"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES = "JurisdictionSpecificEndorsementCodes"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION = "JurisdictionSpecificEndorsementCodeDescription"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES = "JurisdictionSpecificRestrictionCodes"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION = "JurisdictionSpecificRestrictionCodeDescription"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS = "JurisdictionSpecificVehicleClass"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION = "JurisdictionSpecificVehicleClassificationDescription"
            const val LIMITED_DURATION_DOCUMENT_INDICATOR = "LimitedDurationDocumentIndicator"
            const val MIDDLE_NAME_TRUNCATION = "MiddleNameTruncation"
            const val NAME_SUFFIX = "NameSuffix"
            const val NON_RESIDENT_INDICATOR = "NonResidentIndicator"
            const val NUMBER_OF_DUPLICATES = "NumberOfDuplicates"
            const val ORGAN_DONOR = "OrganDonor"
            const val ORGAN_DONOR_INDICATOR = "OrganDonorIndicator"
            const val PERMIT_EXPIRATION_DATE = "PermitExpirationDate"
            const val PERMIT_IDENTIFIER = "PermitIdentifier"
            const val PHYSICAL_DESCRIPTION_EYE_COLOR = "PhysicalDescriptionEyeColor"
            const val PHYSICAL_DESCRIPTION_HEIGHT = "PhysicalDescriptionHeight"
            const val PHYSICAL_DESCRIPTION_SEX = "PhysicalDescriptionSex"
            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE = "PhysicalDescriptionWeightRange"
            const val PLACE_OF_BIRTH = "PlaceOfBirth"
            const val RACE_ETHNICITY = "RaceEthnicity"
            const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
            const val STANDARD_ENDORSEMENT_CODE = "StandardEndorsementCode"
            const val STANDARD_RESTRICTION_CODE = "StandardRestrictionCode"
            const val STANDARD_VEHICLE_CLASSIFICATION = "StandardVehicleClassification"
            const val UNDER_18_UNTIL = "Under18Until"
            const val UNDER_19_UNTIL = "Under19Until"
            const val UNDER_21_UNTIL = "Under21Until"
            const val UNIQUE_CUSTOMER_IDENTIFIER = "UniqueCustomerIdentifier"
            const val VETERAN_INDICATOR = "VeteranIndicator"
            const val WEIGHT_KILOGRAMS = "WeightKilograms"
            const val WEIGHT_POUNDS = "WeightPounds"
        }

        /**
         * The qualified names use the fixed prefix "AAMVA.DLID." for all three subclasses.
         * DateOfBirth is therefore "AAMVA.DLID.DateOfBirth" whether it belongs to a DriverLicense
         * or an IDCard, while the subclasses' DOCUMENT_NORMALIZED_TYPE values are
         * "AAMVA.DriverLicense", "AAMVA.IDCard" and "AAMVA.EnhancedDriverLicense". The ${...}
         * templates refer only to const vals, so each entry is itself a compile-time constant.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = "AAMVA.DLID.${FieldNames.ADDRESS_CITY}"
            const val ADDRESS_JURISDICTION_CODE = "AAMVA.DLID.${FieldNames.ADDRESS_JURISDICTION_CODE}"
            const val ADDRESS_POSTAL_CODE = "AAMVA.DLID.${FieldNames.ADDRESS_POSTAL_CODE}"
            const val ADDRESS_STREET_1 = "AAMVA.DLID.${FieldNames.ADDRESS_STREET_1}"
            const val ADDRESS_STREET_2 = "AAMVA.DLID.${FieldNames.ADDRESS_STREET_2}"
            const val ADULT_INFORMATION = "AAMVA.DLID.${FieldNames.ADULT_INFORMATION}"
            const val ALIAS_FAMILY_NAME = "AAMVA.DLID.${FieldNames.ALIAS_FAMILY_NAME}"
            const val ALIAS_GIVEN_NAME = "AAMVA.DLID.${FieldNames.ALIAS_GIVEN_NAME}"
            const val ALIAS_MIDDLE_NAME = "AAMVA.DLID.${FieldNames.ALIAS_MIDDLE_NAME}"
            const val ALIAS_PREFIX_NAME = "AAMVA.DLID.${FieldNames.ALIAS_PREFIX_NAME}"
            const val ALIAS_SUFFIX_NAME = "AAMVA.DLID.${FieldNames.ALIAS_SUFFIX_NAME}"
            const val CARD_REVISION_DATE = "AAMVA.DLID.${FieldNames.CARD_REVISION_DATE}"
            const val COMPLIANCE_TYPE = "AAMVA.DLID.${FieldNames.COMPLIANCE_TYPE}"
            const val COUNTRY_IDENTIFICATION = "AAMVA.DLID.${FieldNames.COUNTRY_IDENTIFICATION}"
            const val CUSTOMER_FAMILY_NAME = "AAMVA.DLID.${FieldNames.CUSTOMER_FAMILY_NAME}"
            const val CUSTOMER_FIRST_NAME = "AAMVA.DLID.${FieldNames.CUSTOMER_FIRST_NAME}"
            const val CUSTOMER_GIVEN_NAMES = "AAMVA.DLID.${FieldNames.CUSTOMER_GIVEN_NAMES}"
            const val CUSTOMER_ID_NUMBER = "AAMVA.DLID.${FieldNames.CUSTOMER_ID_NUMBER}"
            const val CUSTOMER_MIDDLE_NAME = "AAMVA.DLID.${FieldNames.CUSTOMER_MIDDLE_NAME}"
            const val DATE_OF_BIRTH = "AAMVA.DLID.${FieldNames.DATE_OF_BIRTH}"
            const val DOCUMENT_DISCRIMINATOR = "AAMVA.DLID.${FieldNames.DOCUMENT_DISCRIMINATOR}"
            const val DOCUMENT_EXPIRATION_DATE = "AAMVA.DLID.${FieldNames.DOCUMENT_EXPIRATION_DATE}"
            const val DOCUMENT_ISSUE_DATE = "AAMVA.DLID.${FieldNames.DOCUMENT_ISSUE_DATE}"
            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD = "AAMVA.DLID.${FieldNames.DRIVER_ALIAS_DATE_OF_BIRTH_FIELD}"
            const val DRIVER_ALIAS_FIRST_NAME = "AAMVA.DLID.${FieldNames.DRIVER_ALIAS_FIRST_NAME}"
            const val DRIVER_ALIAS_LAST_NAME = "AAMVA.DLID.${FieldNames.DRIVER_ALIAS_LAST_NAME}"
            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER = "AAMVA.DLID.${FieldNames.DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER}"
            const val DRIVER_LAST_NAME = "AAMVA.DLID.${FieldNames.DRIVER_LAST_NAME}"
            const val DRIVER_LICENSE_CLASSIFICATION_CODE = "AAMVA.DLID.${FieldNames.DRIVER_LICENSE_CLASSIFICATION_CODE}"
            const val DRIVER_LICENSE_ENDORSEMENTS_CODE = "AAMVA.DLID.${FieldNames.DRIVER_LICENSE_ENDORSEMENTS_CODE}"
            const val DRIVER_LICENSE_NAME = "AAMVA.DLID.${FieldNames.DRIVER_LICENSE_NAME}"
            const val DRIVER_LICENSE_RESTRICTION_CODE = "AAMVA.DLID.${FieldNames.DRIVER_LICENSE_RESTRICTION_CODE}"
            const val DRIVER_NAME_PREFIX = "AAMVA.DLID.${FieldNames.DRIVER_NAME_PREFIX}"
            const val DRIVER_NAME_SUFFIX = "AAMVA.DLID.${FieldNames.DRIVER_NAME_SUFFIX}"
            const val DRIVER_PERMIT_CLASSIFICATION_CODE = "AAMVA.DLID.${FieldNames.DRIVER_PERMIT_CLASSIFICATION_CODE}"
            const val DRIVER_PERMIT_ENDORSEMENT_CODE = "AAMVA.DLID.${FieldNames.DRIVER_PERMIT_ENDORSEMENT_CODE}"
            const val DRIVER_PERMIT_ISSUE_DATE = "AAMVA.DLID.${FieldNames.DRIVER_PERMIT_ISSUE_DATE}"
            const val DRIVER_PERMIT_RESTRICTION_CODE = "AAMVA.DLID.${FieldNames.DRIVER_PERMIT_RESTRICTION_CODE}"
            const val DRIVER_RESIDENCE_CITY = "AAMVA.DLID.${FieldNames.DRIVER_RESIDENCE_CITY}"
            const val DRIVER_RESIDENCE_JURISDICTION_CODE = "AAMVA.DLID.${FieldNames.DRIVER_RESIDENCE_JURISDICTION_CODE}"
            const val DRIVER_RESIDENCE_POSTAL_CODE = "AAMVA.DLID.${FieldNames.DRIVER_RESIDENCE_POSTAL_CODE}"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 = "AAMVA.DLID.${FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_1}"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 = "AAMVA.DLID.${FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_2}"
            const val FAMILY_NAME_TRUNCATION = "AAMVA.DLID.${FieldNames.FAMILY_NAME_TRUNCATION}"
            const val FEDERAL_COMMERCIAL_VEHICLE_CODES = "AAMVA.DLID.${FieldNames.FEDERAL_COMMERCIAL_VEHICLE_CODES}"
            const val FIRST_NAME_TRUNCATION = "AAMVA.DLID.${FieldNames.FIRST_NAME_TRUNCATION}"
            const val HAIR_COLOR = "AAMVA.DLID.${FieldNames.HAIR_COLOR}"
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE = "AAMVA.DLID.${FieldNames.HAZMAT_ENDORSEMENT_EXPIRATION_DATE}"
            const val HEIGHT = "AAMVA.DLID.${FieldNames.HEIGHT}"
            const val INVENTORY_CONTROL_NUMBER = "AAMVA.DLID.${FieldNames.INVENTORY_CONTROL_NUMBER}"
            const val ISSUE_TIME_STAMP = "AAMVA.DLID.${FieldNames.ISSUE_TIME_STAMP}"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODES}"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION}"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODES}"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION}"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASS}"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION = "AAMVA.DLID.${FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION}"
            const val LIMITED_DURATION_DOCUMENT_INDICATOR = "AAMVA.DLID.${FieldNames.LIMITED_DURATION_DOCUMENT_INDICATOR}"
            const val MIDDLE_NAME_TRUNCATION = "AAMVA.DLID.${FieldNames.MIDDLE_NAME_TRUNCATION}"
            const val NAME_SUFFIX = "AAMVA.DLID.${FieldNames.NAME_SUFFIX}"
            const val NON_RESIDENT_INDICATOR = "AAMVA.DLID.${FieldNames.NON_RESIDENT_INDICATOR}"
            const val NUMBER_OF_DUPLICATES = "AAMVA.DLID.${FieldNames.NUMBER_OF_DUPLICATES}"
            const val ORGAN_DONOR = "AAMVA.DLID.${FieldNames.ORGAN_DONOR}"
            const val ORGAN_DONOR_INDICATOR = "AAMVA.DLID.${FieldNames.ORGAN_DONOR_INDICATOR}"
            const val PERMIT_EXPIRATION_DATE = "AAMVA.DLID.${FieldNames.PERMIT_EXPIRATION_DATE}"
            const val PERMIT_IDENTIFIER = "AAMVA.DLID.${FieldNames.PERMIT_IDENTIFIER}"
            const val PHYSICAL_DESCRIPTION_EYE_COLOR = "AAMVA.DLID.${FieldNames.PHYSICAL_DESCRIPTION_EYE_COLOR}"
            const val PHYSICAL_DESCRIPTION_HEIGHT = "AAMVA.DLID.${FieldNames.PHYSICAL_DESCRIPTION_HEIGHT}"
            const val PHYSICAL_DESCRIPTION_SEX = "AAMVA.DLID.${FieldNames.PHYSICAL_DESCRIPTION_SEX}"
            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE = "AAMVA.DLID.${FieldNames.PHYSICAL_DESCRIPTION_WEIGHT_RANGE}"
            const val PLACE_OF_BIRTH = "AAMVA.DLID.${FieldNames.PLACE_OF_BIRTH}"
            const val RACE_ETHNICITY = "AAMVA.DLID.${FieldNames.RACE_ETHNICITY}"
            const val SOCIAL_SECURITY_NUMBER = "AAMVA.DLID.${FieldNames.SOCIAL_SECURITY_NUMBER}"
            const val STANDARD_ENDORSEMENT_CODE = "AAMVA.DLID.${FieldNames.STANDARD_ENDORSEMENT_CODE}"
            const val STANDARD_RESTRICTION_CODE = "AAMVA.DLID.${FieldNames.STANDARD_RESTRICTION_CODE}"
            const val STANDARD_VEHICLE_CLASSIFICATION = "AAMVA.DLID.${FieldNames.STANDARD_VEHICLE_CLASSIFICATION}"
            const val UNDER_18_UNTIL = "AAMVA.DLID.${FieldNames.UNDER_18_UNTIL}"
            const val UNDER_19_UNTIL = "AAMVA.DLID.${FieldNames.UNDER_19_UNTIL}"
            const val UNDER_21_UNTIL = "AAMVA.DLID.${FieldNames.UNDER_21_UNTIL}"
            const val UNIQUE_CUSTOMER_IDENTIFIER = "AAMVA.DLID.${FieldNames.UNIQUE_CUSTOMER_IDENTIFIER}"
            const val VETERAN_INDICATOR = "AAMVA.DLID.${FieldNames.VETERAN_INDICATOR}"
            const val WEIGHT_KILOGRAMS = "AAMVA.DLID.${FieldNames.WEIGHT_KILOGRAMS}"
            const val WEIGHT_POUNDS = "AAMVA.DLID.${FieldNames.WEIGHT_POUNDS}"
        }
    }

    /**
     * Adds nothing to DLID except its type constants and the matching requiredDocumentType. All
     * its field properties are inherited.
     */
    class EnhancedDriverLicense(document: GenericDocument) : DLID(document) {
        companion object {
            const val DOCUMENT_TYPE = "EnhancedDriverLicense"
            /**
             * Gives "AAMVA.EnhancedDriverLicense", because DOCUMENT_TYPE here is this companion's
             * own constant.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        /**
         * A getter over a constant, so the value is available while DLID's initializers are still
         * running inside the superclass constructor.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Same shape as EnhancedDriverLicense, but identified by "IDCard" and normalized as
     * "AAMVA.IDCard".
     */
    class IDCard(document: GenericDocument) : DLID(document) {
        companion object {
            const val DOCUMENT_TYPE = "IDCard"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Same shape again, identified by "DriverLicense". AAMVA passes this constant to findChild
     * when it fills driverLicense.
     */
    class DriverLicense(document: GenericDocument) : DLID(document) {
        companion object {
            const val DOCUMENT_TYPE = "DriverLicense"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Inspection wrapper. Here the companion sits above the properties, unlike in AAMVA, but
     * placement does not change anything: the constants are compile-time values, and the
     * properties below are still filled in declaration order.
     */
    class VehicleSafetyInspectionData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "VehicleSafetyInspectionData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        /**
         * Unqualified FieldNames here means VehicleSafetyInspectionData.FieldNames, so
         * "InspectionAddress" is read only from this child document.
         */
        val inspectionAddress: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_ADDRESS)?.let(::FieldValidationInfo)

        val inspectionAirPollutionDeviceConditions: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS)?.let(::FieldValidationInfo)

        val inspectionFacilityIdentifier: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_FACILITY_IDENTIFIER)?.let(::FieldValidationInfo)

        /**
         * Current and previous form or sticker numbers are two keys. Either can be present alone.
         */
        val inspectionFormOrStickerNumberCurrent: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT)?.let(::FieldValidationInfo)

        val inspectionFormOrStickerNumberPrevious: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS)?.let(::FieldValidationInfo)

        val inspectionSmogCertificateIndicator: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR)?.let(::FieldValidationInfo)

        val inspectionStationNumber: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTION_STATION_NUMBER)?.let(::FieldValidationInfo)

        val inspectorIdentificationNumber: FieldValidationInfo? =
            findField(document, FieldNames.INSPECTOR_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

        /**
         * Key "OdometerReadingAtInspection". It is separate from the odometer keys in TitleData,
         * because each wrapper reads only its own child.
         */
        val odometerReadingAtInspection: FieldValidationInfo? =
            findField(document, FieldNames.ODOMETER_READING_AT_INSPECTION)?.let(::FieldValidationInfo)

        val vehicleBodyType: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_BODY_TYPE)?.let(::FieldValidationInfo)

        /**
         * The key "VehicleMake" appears in five sections: here, VehicleData,
         * RegistrantAndVehicleData, RegistrationData and TitleData. Each instance reads it only
         * from its own child document.
         */
        val vehicleMake: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MAKE)?.let(::FieldValidationInfo)

        val vehicleModelYear: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL_YEAR)?.let(::FieldValidationInfo)

        /**
         * The twelve bare keys for this section. Each property above names its constant directly,
         * so the order here has no effect on lookup.
         */
        object FieldNames {
            const val INSPECTION_ADDRESS = "InspectionAddress"
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = "InspectionAirPollutionDeviceConditions"
            const val INSPECTION_FACILITY_IDENTIFIER = "InspectionFacilityIdentifier"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = "InspectionFormOrStickerNumberCurrent"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = "InspectionFormOrStickerNumberPrevious"
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = "InspectionSmogCertificateIndicator"
            const val INSPECTION_STATION_NUMBER = "InspectionStationNumber"
            const val INSPECTOR_IDENTIFICATION_NUMBER = "InspectorIdentificationNumber"
            const val ODOMETER_READING_AT_INSPECTION = "OdometerReadingAtInspection"
            const val VEHICLE_BODY_TYPE = "VehicleBodyType"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
        }

        /**
         * The qualified names separate this section's keys from same-named ones elsewhere. For
         * example, "AAMVA.VehicleSafetyInspectionData.VehicleMake" differs from
         * "AAMVA.VehicleData.VehicleMake".
         */
        object NormalizedFieldNames {
            const val INSPECTION_ADDRESS = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_ADDRESS}"
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS}"
            const val INSPECTION_FACILITY_IDENTIFIER = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_FACILITY_IDENTIFIER}"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT}"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS}"
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR}"
            const val INSPECTION_STATION_NUMBER = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTION_STATION_NUMBER}"
            const val INSPECTOR_IDENTIFICATION_NUMBER = "AAMVA.VehicleSafetyInspectionData.${FieldNames.INSPECTOR_IDENTIFICATION_NUMBER}"
            const val ODOMETER_READING_AT_INSPECTION = "AAMVA.VehicleSafetyInspectionData.${FieldNames.ODOMETER_READING_AT_INSPECTION}"
            const val VEHICLE_BODY_TYPE = "AAMVA.VehicleSafetyInspectionData.${FieldNames.VEHICLE_BODY_TYPE}"
            const val VEHICLE_MAKE = "AAMVA.VehicleSafetyInspectionData.${FieldNames.VEHICLE_MAKE}"
            const val VEHICLE_MODEL_YEAR = "AAMVA.VehicleSafetyInspectionData.${FieldNames.VEHICLE_MODEL_YEAR}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * The owner wrapper reads two parallel sets of six owner keys (first and second), plus two
     * five-key address groups (mailing and residence).
     */
    class VehicleOwnerData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "VehicleOwnerData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        /**
         * The FirstOwner… properties are read independently. A document with only a last name
         * gives firstOwnerLastName filled and the other five null.
         */
        val firstOwnerIdNumber: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_ID_NUMBER)?.let(::FieldValidationInfo)

        val firstOwnerLastName: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_LAST_NAME)?.let(::FieldValidationInfo)

        val firstOwnerLegalStatus: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_LEGAL_STATUS)?.let(::FieldValidationInfo)

        val firstOwnerMiddleName: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_MIDDLE_NAME)?.let(::FieldValidationInfo)

        /**
         * "FirstOwnerName" and "FirstOwnerTotalName" are distinct keys. Neither is built from the
         * other or from the separate name parts.
         */
        val firstOwnerName: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_NAME)?.let(::FieldValidationInfo)

        val firstOwnerTotalName: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_OWNER_TOTAL_NAME)?.let(::FieldValidationInfo)

        /**
         * Mailing address lines, city, jurisdiction and zip are read separately from the
         * Residence… keys below, and nothing copies one group into the other.
         */
        val mailingAddress1: FieldValidationInfo? =
            findField(document, FieldNames.MAILING_ADDRESS_1)?.let(::FieldValidationInfo)

        val mailingAddress2: FieldValidationInfo? =
            findField(document, FieldNames.MAILING_ADDRESS_2)?.let(::FieldValidationInfo)

        val mailingCity: FieldValidationInfo? =
            findField(document, FieldNames.MAILING_CITY)?.let(::FieldValidationInfo)

        val mailingJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.MAILING_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val mailingZipCode: FieldValidationInfo? =
            findField(document, FieldNames.MAILING_ZIP_CODE)?.let(::FieldValidationInfo)

        val residenceAddress1: FieldValidationInfo? =
            findField(document, FieldNames.RESIDENCE_ADDRESS_1)?.let(::FieldValidationInfo)

        val residenceAddress2: FieldValidationInfo? =
            findField(document, FieldNames.RESIDENCE_ADDRESS_2)?.let(::FieldValidationInfo)

        val residenceCity: FieldValidationInfo? =
            findField(document, FieldNames.RESIDENCE_CITY)?.let(::FieldValidationInfo)

        val residenceJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.RESIDENCE_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val residenceZipCode: FieldValidationInfo? =
            findField(document, FieldNames.RESIDENCE_ZIP_CODE)?.let(::FieldValidationInfo)

        /**
         * The second-owner properties mirror the first owner's with a "SecondOwner" prefix. They
         * are all null when the document names only one owner.
         */
        val secondOwnerIdNumber: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_ID_NUMBER)?.let(::FieldValidationInfo)

        val secondOwnerLastName: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_LAST_NAME)?.let(::FieldValidationInfo)

        val secondOwnerLegalStatus: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_LEGAL_STATUS)?.let(::FieldValidationInfo)

        val secondOwnerMiddleName: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_MIDDLE_NAME)?.let(::FieldValidationInfo)

        val secondOwnerName: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_NAME)?.let(::FieldValidationInfo)

        val secondOwnerTotalName: FieldValidationInfo? =
            findField(document, FieldNames.SECOND_OWNER_TOTAL_NAME)?.let(::FieldValidationInfo)

        /**
         * The bare keys for VehicleOwnerData. Only the first and second owner prefixes are
         * defined, so the wrapper exposes at most two owners.
         */
        object FieldNames {
            const val FIRST_OWNER_ID_NUMBER = "FirstOwnerIdNumber"
            const val FIRST_OWNER_LAST_NAME = "FirstOwnerLastName"
            const val FIRST_OWNER_LEGAL_STATUS = "FirstOwnerLegalStatus"
            const val FIRST_OWNER_MIDDLE_NAME = "FirstOwnerMiddleName"
            const val FIRST_OWNER_NAME = "FirstOwnerName"
            const val FIRST_OWNER_TOTAL_NAME = "FirstOwnerTotalName"
            const val MAILING_ADDRESS_1 = "MailingAddress1"
            const val MAILING_ADDRESS_2 = "MailingAddress2"
            const val MAILING_CITY = "MailingCity"
            const val MAILING_JURISDICTION_CODE = "MailingJurisdictionCode"
            const val MAILING_ZIP_CODE = "MailingZipCode"
            const val RESIDENCE_ADDRESS_1 = "ResidenceAddress1"
            const val RESIDENCE_ADDRESS_2 = "ResidenceAddress2"
            const val RESIDENCE_CITY = "ResidenceCity"
            const val RESIDENCE_JURISDICTION_CODE = "ResidenceJurisdictionCode"
            const val RESIDENCE_ZIP_CODE = "ResidenceZipCode"
            const val SECOND_OWNER_ID_NUMBER = "SecondOwnerIdNumber"
            const val SECOND_OWNER_LAST_NAME = "SecondOwnerLastName"
            const val SECOND_OWNER_LEGAL_STATUS = "SecondOwnerLegalStatus"
            const val SECOND_OWNER_MIDDLE_NAME = "SecondOwnerMiddleName"
            const val SECOND_OWNER_NAME = "SecondOwnerName"
            const val SECOND_OWNER_TOTAL_NAME = "SecondOwnerTotalName"
        }

        /**
         * Prefixed with "AAMVA.VehicleOwnerData.". For example, the MAILING_CITY entry gives
         * "AAMVA.VehicleOwnerData.MailingCity".
         */
        object NormalizedFieldNames {
            const val FIRST_OWNER_ID_NUMBER = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_ID_NUMBER}"
            const val FIRST_OWNER_LAST_NAME = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_LAST_NAME}"
            const val FIRST_OWNER_LEGAL_STATUS = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_LEGAL_STATUS}"
            const val FIRST_OWNER_MIDDLE_NAME = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_MIDDLE_NAME}"
            const val FIRST_OWNER_NAME = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_NAME}"
            const val FIRST_OWNER_TOTAL_NAME = "AAMVA.VehicleOwnerData.${FieldNames.FIRST_OWNER_TOTAL_NAME}"
            const val MAILING_ADDRESS_1 = "AAMVA.VehicleOwnerData.${FieldNames.MAILING_ADDRESS_1}"
            const val MAILING_ADDRESS_2 = "AAMVA.VehicleOwnerData.${FieldNames.MAILING_ADDRESS_2}"
            const val MAILING_CITY = "AAMVA.VehicleOwnerData.${FieldNames.MAILING_CITY}"
            const val MAILING_JURISDICTION_CODE = "AAMVA.VehicleOwnerData.${FieldNames.MAILING_JURISDICTION_CODE}"
            const val MAILING_ZIP_CODE = "AAMVA.VehicleOwnerData.${FieldNames.MAILING_ZIP_CODE}"
            const val RESIDENCE_ADDRESS_1 = "AAMVA.VehicleOwnerData.${FieldNames.RESIDENCE_ADDRESS_1}"
            const val RESIDENCE_ADDRESS_2 = "AAMVA.VehicleOwnerData.${FieldNames.RESIDENCE_ADDRESS_2}"
            const val RESIDENCE_CITY = "AAMVA.VehicleOwnerData.${FieldNames.RESIDENCE_CITY}"
            const val RESIDENCE_JURISDICTION_CODE = "AAMVA.VehicleOwnerData.${FieldNames.RESIDENCE_JURISDICTION_CODE}"
            const val RESIDENCE_ZIP_CODE = "AAMVA.VehicleOwnerData.${FieldNames.RESIDENCE_ZIP_CODE}"
            const val SECOND_OWNER_ID_NUMBER = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_ID_NUMBER}"
            const val SECOND_OWNER_LAST_NAME = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_LAST_NAME}"
            const val SECOND_OWNER_LEGAL_STATUS = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_LEGAL_STATUS}"
            const val SECOND_OWNER_MIDDLE_NAME = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_MIDDLE_NAME}"
            const val SECOND_OWNER_NAME = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_NAME}"
            const val SECOND_OWNER_TOTAL_NAME = "AAMVA.VehicleOwnerData.${FieldNames.SECOND_OWNER_TOTAL_NAME}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Vehicle detail wrapper with twenty-nine field properties. Each one reads its own key from
     * the VehicleData child.
     */
    class VehicleData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "VehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        val bodyStyle: FieldValidationInfo? =
            findField(document, FieldNames.BODY_STYLE)?.let(::FieldValidationInfo)

        /**
         * The junked, recovered and stolen dates, and the matching indicators further down, are
         * separate keys. No indicator is derived here from whether a date is present.
         */
        val dateJunked: FieldValidationInfo? =
            findField(document, FieldNames.DATE_JUNKED)?.let(::FieldValidationInfo)

        val dateRecovered: FieldValidationInfo? =
            findField(document, FieldNames.DATE_RECOVERED)?.let(::FieldValidationInfo)

        val dateStolen: FieldValidationInfo? =
            findField(document, FieldNames.DATE_STOLEN)?.let(::FieldValidationInfo)

        /**
         * "EngineDisplacement" and "EngineSize" are different keys. Either can be null while the
         * other is filled.
         */
        val engineDisplacement: FieldValidationInfo? =
            findField(document, FieldNames.ENGINE_DISPLACEMENT)?.let(::FieldValidationInfo)

        val engineSize: FieldValidationInfo? =
            findField(document, FieldNames.ENGINE_SIZE)?.let(::FieldValidationInfo)

        val fuelType: FieldValidationInfo? =
            findField(document, FieldNames.FUEL_TYPE)?.let(::FieldValidationInfo)

        val horsepower: FieldValidationInfo? =
            findField(document, FieldNames.HORSEPOWER)?.let(::FieldValidationInfo)

        /**
         * The keys "IFTAIndicator" and "IRPIndicator" keep their capital runs, while the Kotlin
         * properties lower-case them. Only the constants matter for the lookup.
         */
        val iftaIndicator: FieldValidationInfo? =
            findField(document, FieldNames.IFTA_INDICATOR)?.let(::FieldValidationInfo)

        val irpIndicator: FieldValidationInfo? =
            findField(document, FieldNames.IRP_INDICATOR)?.let(::FieldValidationInfo)

        val junkedIndicator: FieldValidationInfo? =
            findField(document, FieldNames.JUNKED_INDICATOR)?.let(::FieldValidationInfo)

        /**
         * The property msrp reads the key "MSRP".
         */
        val msrp: FieldValidationInfo? =
            findField(document, FieldNames.MSRP)?.let(::FieldValidationInfo)

        /**
         * The major and minor codes come from "MajorCode" and "MinorCode" and are read as
         * independent fields.
         */
        val majorCode: FieldValidationInfo? =
            findField(document, FieldNames.MAJOR_CODE)?.let(::FieldValidationInfo)

        val makeYear: FieldValidationInfo? =
            findField(document, FieldNames.MAKE_YEAR)?.let(::FieldValidationInfo)

        /**
         * Manufacture gross weight and unladen weight are two keys. No unit or relation between
         * them is enforced here.
         */
        val manufactureGrossWeight: FieldValidationInfo? =
            findField(document, FieldNames.MANUFACTURE_GROSS_WEIGHT)?.let(::FieldValidationInfo)

        val minorCode: FieldValidationInfo? =
            findField(document, FieldNames.MINOR_CODE)?.let(::FieldValidationInfo)

        val numberOfAxles: FieldValidationInfo? =
            findField(document, FieldNames.NUMBER_OF_AXLES)?.let(::FieldValidationInfo)

        val numberOfCylinders: FieldValidationInfo? =
            findField(document, FieldNames.NUMBER_OF_CYLINDERS)?.let(::FieldValidationInfo)

        val numberOfDoors: FieldValidationInfo? =
            findField(document, FieldNames.NUMBER_OF_DOORS)?.let(::FieldValidationInfo)

        val stolenIndicator: FieldValidationInfo? =
            findField(document, FieldNames.STOLEN_INDICATOR)?.let(::FieldValidationInfo)

        val transmissionCode: FieldValidationInfo? =
            findField(document, FieldNames.TRANSMISSION_CODE)?.let(::FieldValidationInfo)

        val unladenWeight: FieldValidationInfo? =
            findField(document, FieldNames.UNLADEN_WEIGHT)?.let(::FieldValidationInfo)

        /**
         * The property vltClacFromDate reads the key "VLTClacFromDate" exactly as spelled in
         * FieldNames.
         */
        val vltClacFromDate: FieldValidationInfo? =
            findField(document, FieldNames.VLT_CLAC_FROM_DATE)?.let(::FieldValidationInfo)

        /**
         * vehicleIdNumber ("VehicleIdNumber") and vehicleIdentificationNumber
         * ("VehicleIdentificationNumber") are two separate lookups. Callers must choose, or check
         * both, because neither falls back to the other.
         */
        val vehicleIdNumber: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_ID_NUMBER)?.let(::FieldValidationInfo)

        val vehicleIdentificationNumber: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

        val vehicleMake: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MAKE)?.let(::FieldValidationInfo)

        val vehicleModel: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL)?.let(::FieldValidationInfo)

        val vehicleStatusCode: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_STATUS_CODE)?.let(::FieldValidationInfo)

        val vehicleTypeCode: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_TYPE_CODE)?.let(::FieldValidationInfo)

        /**
         * The bare keys for VehicleData. Several of them, such as "VehicleMake" and
         * "VehicleModel", are spelled identically in other sections, and only the child document
         * read tells them apart.
         */
        object FieldNames {
            const val BODY_STYLE = "BodyStyle"
            const val DATE_JUNKED = "DateJunked"
            const val DATE_RECOVERED = "DateRecovered"
            const val DATE_STOLEN = "DateStolen"
            const val ENGINE_DISPLACEMENT = "EngineDisplacement"
            const val ENGINE_SIZE = "EngineSize"
            const val FUEL_TYPE = "FuelType"
            const val HORSEPOWER = "Horsepower"
            const val IFTA_INDICATOR = "IFTAIndicator"
            const val IRP_INDICATOR = "IRPIndicator"
            const val JUNKED_INDICATOR = "JunkedIndicator"
            const val MAJOR_CODE = "MajorCode"
            const val MAKE_YEAR = "MakeYear"
            const val MANUFACTURE_GROSS_WEIGHT = "ManufactureGrossWeight"
            const val MINOR_CODE = "MinorCode"
            // Listed out of strict alphabetical order. Position in this object has no effect on
            // any lookup.
            const val MSRP = "MSRP"
            const val NUMBER_OF_AXLES = "NumberOfAxles"
            const val NUMBER_OF_CYLINDERS = "NumberOfCylinders"
            const val NUMBER_OF_DOORS = "NumberOfDoors"
            const val STOLEN_INDICATOR = "StolenIndicator"
            const val TRANSMISSION_CODE = "TransmissionCode"
            const val UNLADEN_WEIGHT = "UnladenWeight"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_ID_NUMBER = "VehicleIdNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_STATUS_CODE = "VehicleStatusCode"
            const val VEHICLE_TYPE_CODE = "VehicleTypeCode"
            const val VLT_CLAC_FROM_DATE = "VLTClacFromDate"
        }

        /**
         * Prefixed with "AAMVA.VehicleData.". For example, VLT_CLAC_FROM_DATE becomes
         * "AAMVA.VehicleData.VLTClacFromDate".
         */
        object NormalizedFieldNames {
            const val BODY_STYLE = "AAMVA.VehicleData.${FieldNames.BODY_STYLE}"
            const val DATE_JUNKED = "AAMVA.VehicleData.${FieldNames.DATE_JUNKED}"
            const val DATE_RECOVERED = "AAMVA.VehicleData.${FieldNames.DATE_RECOVERED}"
            const val DATE_STOLEN = "AAMVA.VehicleData.${FieldNames.DATE_STOLEN}"
            const val ENGINE_DISPLACEMENT = "AAMVA.VehicleData.${FieldNames.ENGINE_DISPLACEMENT}"
            const val ENGINE_SIZE = "AAMVA.VehicleData.${FieldNames.ENGINE_SIZE}"
            const val FUEL_TYPE = "AAMVA.VehicleData.${FieldNames.FUEL_TYPE}"
            const val HORSEPOWER = "AAMVA.VehicleData.${FieldNames.HORSEPOWER}"
            const val IFTA_INDICATOR = "AAMVA.VehicleData.${FieldNames.IFTA_INDICATOR}"
            const val IRP_INDICATOR = "AAMVA.VehicleData.${FieldNames.IRP_INDICATOR}"
            const val JUNKED_INDICATOR = "AAMVA.VehicleData.${FieldNames.JUNKED_INDICATOR}"
            const val MAJOR_CODE = "AAMVA.VehicleData.${FieldNames.MAJOR_CODE}"
            const val MAKE_YEAR = "AAMVA.VehicleData.${FieldNames.MAKE_YEAR}"
            const val MANUFACTURE_GROSS_WEIGHT = "AAMVA.VehicleData.${FieldNames.MANUFACTURE_GROSS_WEIGHT}"
            const val MINOR_CODE = "AAMVA.VehicleData.${FieldNames.MINOR_CODE}"
            const val MSRP = "AAMVA.VehicleData.${FieldNames.MSRP}"
            const val NUMBER_OF_AXLES = "AAMVA.VehicleData.${FieldNames.NUMBER_OF_AXLES}"
            const val NUMBER_OF_CYLINDERS = "AAMVA.VehicleData.${FieldNames.NUMBER_OF_CYLINDERS}"
            const val NUMBER_OF_DOORS = "AAMVA.VehicleData.${FieldNames.NUMBER_OF_DOORS}"
            const val STOLEN_INDICATOR = "AAMVA.VehicleData.${FieldNames.STOLEN_INDICATOR}"
            const val TRANSMISSION_CODE = "AAMVA.VehicleData.${FieldNames.TRANSMISSION_CODE}"
            const val UNLADEN_WEIGHT = "AAMVA.VehicleData.${FieldNames.UNLADEN_WEIGHT}"
            const val VEHICLE_IDENTIFICATION_NUMBER = "AAMVA.VehicleData.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"
            const val VEHICLE_ID_NUMBER = "AAMVA.VehicleData.${FieldNames.VEHICLE_ID_NUMBER}"
            const val VEHICLE_MAKE = "AAMVA.VehicleData.${FieldNames.VEHICLE_MAKE}"
            const val VEHICLE_MODEL = "AAMVA.VehicleData.${FieldNames.VEHICLE_MODEL}"
            const val VEHICLE_STATUS_CODE = "AAMVA.VehicleData.${FieldNames.VEHICLE_STATUS_CODE}"
            const val VEHICLE_TYPE_CODE = "AAMVA.VehicleData.${FieldNames.VEHICLE_TYPE_CODE}"
            const val VLT_CLAC_FROM_DATE = "AAMVA.VehicleData.${FieldNames.VLT_CLAC_FROM_DATE}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Wrapper for the combined registrant and vehicle section. It holds nineteen field properties
     * read from the "RegistrantAndVehicleData" child.
     */
    class RegistrantAndVehicleData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "RegistrantAndVehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        val address: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS)?.let(::FieldValidationInfo)

        /**
         * "BaseJurisdictionRegisteredWeight" and "GrossVehicleWeight" are distinct keys and are
         * not compared here.
         */
        val baseJurisdictionRegisteredWeight: FieldValidationInfo? =
            findField(document, FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT)?.let(::FieldValidationInfo)

        val carrierNameRegistrant: FieldValidationInfo? =
            findField(document, FieldNames.CARRIER_NAME_REGISTRANT)?.let(::FieldValidationInfo)

        /**
         * The key "City" is shared by name with MotorCarrierData. This property sees only the
         * value inside the RegistrantAndVehicleData child.
         */
        val city: FieldValidationInfo? =
            findField(document, FieldNames.CITY)?.let(::FieldValidationInfo)

        val grossVehicleWeight: FieldValidationInfo? =
            findField(document, FieldNames.GROSS_VEHICLE_WEIGHT)?.let(::FieldValidationInfo)

        val jurisdiction: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION)?.let(::FieldValidationInfo)

        val modelYear: FieldValidationInfo? =
            findField(document, FieldNames.MODEL_YEAR)?.let(::FieldValidationInfo)

        val numberOfSeats: FieldValidationInfo? =
            findField(document, FieldNames.NUMBER_OF_SEATS)?.let(::FieldValidationInfo)

        val registrationDecalNumber: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_DECAL_NUMBER)?.let(::FieldValidationInfo)

        /**
         * The enforcement, expiration and issue dates are three keys. No ordering between them is
         * checked.
         */
        val registrationEnforcementDate: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_ENFORCEMENT_DATE)?.let(::FieldValidationInfo)

        val registrationExpirationDate: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_EXPIRATION_DATE)?.let(::FieldValidationInfo)

        val registrationIssueDate: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_ISSUE_DATE)?.let(::FieldValidationInfo)

        val registrationPlateNumber: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_PLATE_NUMBER)?.let(::FieldValidationInfo)

        /**
         * "RegistrationYear" and "ModelYear" are independent fields, both kept as
         * FieldValidationInfo without numeric parsing.
         */
        val registrationYear: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_YEAR)?.let(::FieldValidationInfo)

        val typeOfVehicle: FieldValidationInfo? =
            findField(document, FieldNames.TYPE_OF_VEHICLE)?.let(::FieldValidationInfo)

        val unitNumber: FieldValidationInfo? =
            findField(document, FieldNames.UNIT_NUMBER)?.let(::FieldValidationInfo)

        /**
         * The VIN key here is "VehicleIdentificationNumber", the same spelling used in
         * VehicleData, RegistrationData and TitleData.
         */
        val vehicleIdentificationNumber: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

        val vehicleMake: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MAKE)?.let(::FieldValidationInfo)

        val zipCode: FieldValidationInfo? =
            findField(document, FieldNames.ZIP_CODE)?.let(::FieldValidationInfo)

        /**
         * The bare keys for this section. "Address", "City" and "Jurisdiction" are short generic
         * keys, so their meaning depends on which child they are read from.
         */
        object FieldNames {
            const val ADDRESS = "Address"
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = "BaseJurisdictionRegisteredWeight"
            const val CARRIER_NAME_REGISTRANT = "CarrierNameRegistrant"
            const val CITY = "City"
            const val GROSS_VEHICLE_WEIGHT = "GrossVehicleWeight"
            const val JURISDICTION = "Jurisdiction"
            const val MODEL_YEAR = "ModelYear"
            const val NUMBER_OF_SEATS = "NumberOfSeats"
            const val REGISTRATION_DECAL_NUMBER = "RegistrationDecalNumber"
            const val REGISTRATION_ENFORCEMENT_DATE = "RegistrationEnforcementDate"
            const val REGISTRATION_EXPIRATION_DATE = "RegistrationExpirationDate"
            const val REGISTRATION_ISSUE_DATE = "RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "RegistrationPlateNumber"
            const val REGISTRATION_YEAR = "RegistrationYear"
            const val TYPE_OF_VEHICLE = "TypeOfVehicle"
            const val UNIT_NUMBER = "UnitNumber"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val ZIP_CODE = "ZipCode"
        }

        object NormalizedFieldNames {
            const val ADDRESS = "AAMVA.RegistrantAndVehicleData.${FieldNames.ADDRESS}"
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = "AAMVA.RegistrantAndVehicleData.${FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT}"
            const val CARRIER_NAME_REGISTRANT = "AAMVA.RegistrantAndVehicleData.${FieldNames.CARRIER_NAME_REGISTRANT}"
            /**
             * Yields "AAMVA.RegistrantAndVehicleData.City", distinct from the
             * "AAMVA.MotorCarrierData.City" that MotorCarrierData's normalized names produce from
             * the same bare key "City".
             */
            const val CITY = "AAMVA.RegistrantAndVehicleData.${FieldNames.CITY}"
            const val GROSS_VEHICLE_WEIGHT = "AAMVA.RegistrantAndVehicleData.${FieldNames.GROSS_VEHICLE_WEIGHT}"
            const val JURISDICTION = "AAMVA.RegistrantAndVehicleData.${FieldNames.JURISDICTION}"
            const val MODEL_YEAR = "AAMVA.RegistrantAndVehicleData.${FieldNames.MODEL_YEAR}"
            const val NUMBER_OF_SEATS = "AAMVA.RegistrantAndVehicleData.${FieldNames.NUMBER_OF_SEATS}"
            const val REGISTRATION_DECAL_NUMBER = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_DECAL_NUMBER}"
            const val REGISTRATION_ENFORCEMENT_DATE = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_ENFORCEMENT_DATE}"
            const val REGISTRATION_EXPIRATION_DATE = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_EXPIRATION_DATE}"
            const val REGISTRATION_ISSUE_DATE = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_ISSUE_DATE}"
            const val REGISTRATION_PLATE_NUMBER = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_PLATE_NUMBER}"
            const val REGISTRATION_YEAR = "AAMVA.RegistrantAndVehicleData.${FieldNames.REGISTRATION_YEAR}"
            const val TYPE_OF_VEHICLE = "AAMVA.RegistrantAndVehicleData.${FieldNames.TYPE_OF_VEHICLE}"
            const val UNIT_NUMBER = "AAMVA.RegistrantAndVehicleData.${FieldNames.UNIT_NUMBER}"
            const val VEHICLE_IDENTIFICATION_NUMBER = "AAMVA.RegistrantAndVehicleData.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"
            const val VEHICLE_MAKE = "AAMVA.RegistrantAndVehicleData.${FieldNames.VEHICLE_MAKE}"
            const val ZIP_CODE = "AAMVA.RegistrantAndVehicleData.${FieldNames.ZIP_CODE}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Wrapper for the motor carrier section, with six field properties: carrier name, city,
     * jurisdiction, street address, USDOT number and zip.
     */
    class MotorCarrierData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "MotorCarrierData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        val carrierName: FieldValidationInfo? =
            findField(document, FieldNames.CARRIER_NAME)?.let(::FieldValidationInfo)

        val city: FieldValidationInfo? =
            findField(document, FieldNames.CITY)?.let(::FieldValidationInfo)

        val jurisdiction: FieldValidationInfo? =
            findField(document, FieldNames.JURISDICTION)?.let(::FieldValidationInfo)

        val streetAddress: FieldValidationInfo? =
            findField(document, FieldNames.STREET_ADDRESS)?.let(::FieldValidationInfo)

        /**
         * The property usdotNumber reads the key "USDOTNumber".
         */
        val usdotNumber: FieldValidationInfo? =
            findField(document, FieldNames.USDOT_NUMBER)?.let(::FieldValidationInfo)

        /**
         * The key here is "Zip", while other sections use "ZipCode", "AddressZipCode" or
         * "AddressPostalCode". Each wrapper looks up only its own spelling.
         */
        val zip: FieldValidationInfo? =
            findField(document, FieldNames.ZIP)?.let(::FieldValidationInfo)

        object FieldNames {
            const val CARRIER_NAME = "CarrierName"
            const val CITY = "City"
            const val JURISDICTION = "Jurisdiction"
            const val STREET_ADDRESS = "StreetAddress"
            const val USDOT_NUMBER = "USDOTNumber"
            const val ZIP = "Zip"
        }

        /**
         * Prefixed with "AAMVA.MotorCarrierData.". For example, ZIP gives
         * "AAMVA.MotorCarrierData.Zip".
         */
        object NormalizedFieldNames {
            const val CARRIER_NAME = "AAMVA.MotorCarrierData.${FieldNames.CARRIER_NAME}"
            const val CITY = "AAMVA.MotorCarrierData.${FieldNames.CITY}"
            const val JURISDICTION = "AAMVA.MotorCarrierData.${FieldNames.JURISDICTION}"
            const val STREET_ADDRESS = "AAMVA.MotorCarrierData.${FieldNames.STREET_ADDRESS}"
            const val USDOT_NUMBER = "AAMVA.MotorCarrierData.${FieldNames.USDOT_NUMBER}"
            const val ZIP = "AAMVA.MotorCarrierData.${FieldNames.ZIP}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Registration wrapper with twenty-two field properties read from the "RegistrationData"
     * child.
     */
    class RegistrationData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "RegistrationData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.$DOCUMENT_TYPE"
        }

        val addressCity: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_CITY)?.let(::FieldValidationInfo)

        val addressJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val addressStreet: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_STREET)?.let(::FieldValidationInfo)

        /**
         * The key is "AddressZipCode". It differs from DLID's "AddressPostalCode", so the two are
         * not interchangeable lookups.
         */
        val addressZipCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_ZIP_CODE)?.let(::FieldValidationInfo)

        val axles: FieldValidationInfo? =
            findField(document, FieldNames.AXLES)?.let(::FieldValidationInfo)

        /**
         * The business name and the registrant family and given names are three separate keys. Any
         * of them may be null on its own.
         */
        val businessName: FieldValidationInfo? =
            findField(document, FieldNames.BUSINESS_NAME)?.let(::FieldValidationInfo)

        val fuel: FieldValidationInfo? =
            findField(document, FieldNames.FUEL)?.let(::FieldValidationInfo)

        val grossVehicleWeight: FieldValidationInfo? =
            findField(document, FieldNames.GROSS_VEHICLE_WEIGHT)?.let(::FieldValidationInfo)

        val registrantFamilyName: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRANT_FAMILY_NAME)?.let(::FieldValidationInfo)

        val registrantGivenName: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRANT_GIVEN_NAME)?.let(::FieldValidationInfo)

        /**
         * The key is "RegistrationExpiryDate", whereas RegistrantAndVehicleData reads
         * "RegistrationExpirationDate". Swapping the constants between sections would make both
         * properties look up a key their own child may not hold.
         */
        val registrationExpiryDate: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_EXPIRY_DATE)?.let(::FieldValidationInfo)

        val registrationIssueDate: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_ISSUE_DATE)?.let(::FieldValidationInfo)

        val registrationPlateNumber: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_PLATE_NUMBER)?.let(::FieldValidationInfo)

        /**
         * "RegistrationWindowStickerDecal" is this section's own key. RegistrantAndVehicleData
         * uses "RegistrationDecalNumber" instead.
         */
        val registrationWindowStickerDecal: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_WINDOW_STICKER_DECAL)?.let(::FieldValidationInfo)

        val registrationYear: FieldValidationInfo? =
            findField(document, FieldNames.REGISTRATION_YEAR)?.let(::FieldValidationInfo)

        val vehicleBodyStyle: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_BODY_STYLE)?.let(::FieldValidationInfo)

        val vehicleColor: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_COLOR)?.let(::FieldValidationInfo)

        val vehicleIdentificationNumber: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

        val vehicleMake: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MAKE)?.let(::FieldValidationInfo)

        val vehicleModel: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL)?.let(::FieldValidationInfo)

        val vehicleModelYear: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL_YEAR)?.let(::FieldValidationInfo)

        val vehicleUse: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_USE)?.let(::FieldValidationInfo)

        /**
         * The bare keys for RegistrationData. Axles and fuel use the short keys "Axles" and
         * "Fuel", unlike VehicleData's "NumberOfAxles" and "FuelType".
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_STREET = "AddressStreet"
            const val ADDRESS_ZIP_CODE = "AddressZipCode"
            const val AXLES = "Axles"
            const val BUSINESS_NAME = "BusinessName"
            const val FUEL = "Fuel"
            const val GROSS_VEHICLE_WEIGHT = "GrossVehicleWeight"
            const val REGISTRANT_FAMILY_NAME = "RegistrantFamilyName"
            const val REGISTRANT_GIVEN_NAME = "RegistrantGivenName"
            const val REGISTRATION_EXPIRY_DATE = "RegistrationExpiryDate"
            const val REGISTRATION_ISSUE_DATE = "RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "RegistrationPlateNumber"
            const val REGISTRATION_WINDOW_STICKER_DECAL = "RegistrationWindowStickerDecal"
            const val REGISTRATION_YEAR = "RegistrationYear"
            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"
            const val VEHICLE_COLOR = "VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
            const val VEHICLE_USE = "VehicleUse"
        }

        /**
         * Prefixed with "AAMVA.RegistrationData.". For example, AXLES gives
         * "AAMVA.RegistrationData.Axles".
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = "AAMVA.RegistrationData.${FieldNames.ADDRESS_CITY}"
            const val ADDRESS_JURISDICTION_CODE = "AAMVA.RegistrationData.${FieldNames.ADDRESS_JURISDICTION_CODE}"
            const val ADDRESS_STREET = "AAMVA.RegistrationData.${FieldNames.ADDRESS_STREET}"
            const val ADDRESS_ZIP_CODE = "AAMVA.RegistrationData.${FieldNames.ADDRESS_ZIP_CODE}"
            const val AXLES = "AAMVA.RegistrationData.${FieldNames.AXLES}"
            const val BUSINESS_NAME = "AAMVA.RegistrationData.${FieldNames.BUSINESS_NAME}"
            const val FUEL = "AAMVA.RegistrationData.${FieldNames.FUEL}"
            const val GROSS_VEHICLE_WEIGHT = "AAMVA.RegistrationData.${FieldNames.GROSS_VEHICLE_WEIGHT}"
            const val REGISTRANT_FAMILY_NAME = "AAMVA.RegistrationData.${FieldNames.REGISTRANT_FAMILY_NAME}"
            const val REGISTRANT_GIVEN_NAME = "AAMVA.RegistrationData.${FieldNames.REGISTRANT_GIVEN_NAME}"
            const val REGISTRATION_EXPIRY_DATE = "AAMVA.RegistrationData.${FieldNames.REGISTRATION_EXPIRY_DATE}"
            const val REGISTRATION_ISSUE_DATE = "AAMVA.RegistrationData.${FieldNames.REGISTRATION_ISSUE_DATE}"
            const val REGISTRATION_PLATE_NUMBER = "AAMVA.RegistrationData.${FieldNames.REGISTRATION_PLATE_NUMBER}"
            const val REGISTRATION_WINDOW_STICKER_DECAL = "AAMVA.RegistrationData.${FieldNames.REGISTRATION_WINDOW_STICKER_DECAL}"
            const val REGISTRATION_YEAR = "AAMVA.RegistrationData.${FieldNames.REGISTRATION_YEAR}"
            const val VEHICLE_BODY_STYLE = "AAMVA.RegistrationData.${FieldNames.VEHICLE_BODY_STYLE}"
            const val VEHICLE_COLOR = "AAMVA.RegistrationData.${FieldNames.VEHICLE_COLOR}"
            const val VEHICLE_IDENTIFICATION_NUMBER = "AAMVA.RegistrationData.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"
            const val VEHICLE_MAKE = "AAMVA.RegistrationData.${FieldNames.VEHICLE_MAKE}"
            const val VEHICLE_MODEL = "AAMVA.RegistrationData.${FieldNames.VEHICLE_MODEL}"
            const val VEHICLE_MODEL_YEAR = "AAMVA.RegistrationData.${FieldNames.VEHICLE_MODEL_YEAR}"
            const val VEHICLE_USE = "AAMVA.RegistrationData.${FieldNames.VEHICLE_USE}"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Title wrapper with twenty-seven field properties read from the "TitleData" child.
     */
    class TitleData(document: GenericDocument) : DocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "TitleData"
            /**
             * Written as a literal, not as "AAMVA.$DOCUMENT_TYPE", but the value is the same,
             * "AAMVA.TitleData". Changing DOCUMENT_TYPE therefore would not update this constant.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.TitleData"
        }

        val addressCity: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_CITY)?.let(::FieldValidationInfo)

        val addressJurisdictionCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_JURISDICTION_CODE)?.let(::FieldValidationInfo)

        val addressStreet: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_STREET)?.let(::FieldValidationInfo)

        val addressZipCode: FieldValidationInfo? =
            findField(document, FieldNames.ADDRESS_ZIP_CODE)?.let(::FieldValidationInfo)

        val businessName: FieldValidationInfo? =
            findField(document, FieldNames.BUSINESS_NAME)?.let(::FieldValidationInfo)

        /**
         * The unprefixed keys "FamilyName" and "GivenName" belong to this section only. The
         * licence wrappers read "CustomerFamilyName" instead.
         */
        val familyName: FieldValidationInfo? =
            findField(document, FieldNames.FAMILY_NAME)?.let(::FieldValidationInfo)

        /**
         * The first lien holder's id and name are two keys. Only a "FirstLienHolder" prefix is
         * defined here.
         */
        val firstLienHolderId: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_LIEN_HOLDER_ID)?.let(::FieldValidationInfo)

        val firstLienHolderName: FieldValidationInfo? =
            findField(document, FieldNames.FIRST_LIEN_HOLDER_NAME)?.let(::FieldValidationInfo)

        val givenName: FieldValidationInfo? =
            findField(document, FieldNames.GIVEN_NAME)?.let(::FieldValidationInfo)

        val newUsedIndicator: FieldValidationInfo? =
            findField(document, FieldNames.NEW_USED_INDICATOR)?.let(::FieldValidationInfo)

        /**
         * The odometer date, disclosure and two readings are four keys read separately.
         */
        val odometerDate: FieldValidationInfo? =
            findField(document, FieldNames.ODOMETER_DATE)?.let(::FieldValidationInfo)

        val odometerDisclosure: FieldValidationInfo? =
            findField(document, FieldNames.ODOMETER_DISCLOSURE)?.let(::FieldValidationInfo)

        /**
         * The readings in kilometers and in mileage are separate keys. No conversion is done, so
         * either can be null while the other is set.
         */
        val odometerReadingKilometers: FieldValidationInfo? =
            findField(document, FieldNames.ODOMETER_READING_KILOMETERS)?.let(::FieldValidationInfo)

        val odometerReadingMileage: FieldValidationInfo? =
            findField(document, FieldNames.ODOMETER_READING_MILEAGE)?.let(::FieldValidationInfo)

        /**
         * The previous title number and previous titling jurisdiction sit beside the current
         * "TitleNumber" and "TitlingJurisdiction" keys. All four are independent.
         */
        val previousTitleNumber: FieldValidationInfo? =
            findField(document, FieldNames.PREVIOUS_TITLE_NUMBER)?.let(::FieldValidationInfo)

        val previousTitlingJurisdiction: FieldValidationInfo? =
            findField(document, FieldNames.PREVIOUS_TITLING_JURISDICTION)?.let(::FieldValidationInfo)

        val titleBrand: FieldValidationInfo? =
            findField(document, FieldNames.TITLE_BRAND)?.let(::FieldValidationInfo)

        val titleIssueDate: FieldValidationInfo? =
            findField(document, FieldNames.TITLE_ISSUE_DATE)?.let(::FieldValidationInfo)

        val titleNumber: FieldValidationInfo? =
            findField(document, FieldNames.TITLE_NUMBER)?.let(::FieldValidationInfo)

        val titlingJurisdiction: FieldValidationInfo? =
            findField(document, FieldNames.TITLING_JURISDICTION)?.let(::FieldValidationInfo)

        val vehicleBodyStyle: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_BODY_STYLE)?.let(::FieldValidationInfo)

        val vehicleColor: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_COLOR)?.let(::FieldValidationInfo)

        val vehicleIdentificationNumber: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let(::FieldValidationInfo)

        val vehicleMake: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MAKE)?.let(::FieldValidationInfo)

        val vehicleModel: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL)?.let(::FieldValidationInfo)

        val vehicleModelYear: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_MODEL_YEAR)?.let(::FieldValidationInfo)

        /**
         * "VehiclePurchaseDate" is read as a plain field, with no date parsing.
         */
        val vehiclePurchaseDate: FieldValidationInfo? =
            findField(document, FieldNames.VEHICLE_PURCHASE_DATE)?.let(::FieldValidationInfo)

        /**
         * The bare keys for TitleData. The Vehicle… keys here repeat spellings found in
         * RegistrationData, and only the child document read keeps them apart.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_STREET = "AddressStreet"
            const val ADDRESS_ZIP_CODE = "AddressZipCode"
            const val BUSINESS_NAME = "BusinessName"
            const val FAMILY_NAME = "FamilyName"
            const val FIRST_LIEN_HOLDER_ID = "FirstLienHolderId"
            const val FIRST_LIEN_HOLDER_NAME = "FirstLienHolderName"
            const val GIVEN_NAME = "GivenName"
            const val NEW_USED_INDICATOR = "NewUsedIndicator"
            const val ODOMETER_DATE = "OdometerDate"
            const val ODOMETER_DISCLOSURE = "OdometerDisclosure"
            const val ODOMETER_READING_KILOMETERS = "OdometerReadingKilometers"
            const val ODOMETER_READING_MILEAGE = "OdometerReadingMileage"
            const val PREVIOUS_TITLE_NUMBER = "PreviousTitleNumber"
            const val PREVIOUS_TITLING_JURISDICTION = "PreviousTitlingJurisdiction"
            const val TITLE_BRAND = "TitleBrand"
            const val TITLE_ISSUE_DATE = "TitleIssueDate"
            const val TITLE_NUMBER = "TitleNumber"
            const val TITLING_JURISDICTION = "TitlingJurisdiction"
            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"
            const val VEHICLE_COLOR = "VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
            const val VEHICLE_PURCHASE_DATE = "VehiclePurchaseDate"
        }

        /**
         * Prefixed with "AAMVA.TitleData.". For example, TITLE_BRAND gives
         * "AAMVA.TitleData.TitleBrand".
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = "AAMVA.TitleData.${FieldNames.ADDRESS_CITY}"
            const val ADDRESS_JURISDICTION_CODE = "AAMVA.TitleData.${FieldNames.ADDRESS_JURISDICTION_CODE}"
            const val ADDRESS_STREET = "AAMVA.TitleData.${FieldNames.ADDRESS_STREET}"
            const val ADDRESS_ZIP_CODE = "AAMVA.TitleData.${FieldNames.ADDRESS_ZIP_CODE}"
            const val BUSINESS_NAME = "AAMVA.TitleData.${FieldNames.BUSINESS_NAME}"
            const val FAMILY_NAME = "AAMVA.TitleData.${FieldNames.FAMILY_NAME}"
            const val FIRST_LIEN_HOLDER_ID = "AAMVA.TitleData.${FieldNames.FIRST_LIEN_HOLDER_ID}"
            const val FIRST_LIEN_HOLDER_NAME = "AAMVA.TitleData.${FieldNames.FIRST_LIEN_HOLDER_NAME}"
            const val GIVEN_NAME = "AAMVA.TitleData.${FieldNames.GIVEN_NAME}"
            const val NEW_USED_INDICATOR = "AAMVA.TitleData.${FieldNames.NEW_USED_INDICATOR}"
            const val ODOMETER_DATE = "AAMVA.TitleData.${FieldNames.ODOMETER_DATE}"
            const val ODOMETER_DISCLOSURE = "AAMVA.TitleData.${FieldNames.ODOMETER_DISCLOSURE}"
            const val ODOMETER_READING_KILOMETERS = "AAMVA.TitleData.${FieldNames.ODOMETER_READING_KILOMETERS}"
            const val ODOMETER_READING_MILEAGE = "AAMVA.TitleData.${FieldNames.ODOMETER_READING_MILEAGE}"
            const val PREVIOUS_TITLE_NUMBER = "AAMVA.TitleData.${FieldNames.PREVIOUS_TITLE_NUMBER}"
            const val PREVIOUS_TITLING_JURISDICTION = "AAMVA.TitleData.${FieldNames.PREVIOUS_TITLING_JURISDICTION}"
            const val TITLE_BRAND = "AAMVA.TitleData.${FieldNames.TITLE_BRAND}"
            const val TITLE_ISSUE_DATE = "AAMVA.TitleData.${FieldNames.TITLE_ISSUE_DATE}"
            const val TITLE_NUMBER = "AAMVA.TitleData.${FieldNames.TITLE_NUMBER}"
            const val TITLING_JURISDICTION = "AAMVA.TitleData.${FieldNames.TITLING_JURISDICTION}"
            const val VEHICLE_BODY_STYLE = "AAMVA.TitleData.${FieldNames.VEHICLE_BODY_STYLE}"
            const val VEHICLE_COLOR = "AAMVA.TitleData.${FieldNames.VEHICLE_COLOR}"
            const val VEHICLE_IDENTIFICATION_NUMBER = "AAMVA.TitleData.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"
            const val VEHICLE_MAKE = "AAMVA.TitleData.${FieldNames.VEHICLE_MAKE}"
            const val VEHICLE_MODEL = "AAMVA.TitleData.${FieldNames.VEHICLE_MODEL}"
            const val VEHICLE_MODEL_YEAR = "AAMVA.TitleData.${FieldNames.VEHICLE_MODEL_YEAR}"
            const val VEHICLE_PURCHASE_DATE = "AAMVA.TitleData.${FieldNames.VEHICLE_PURCHASE_DATE}"
        }

        /**
         * Like the other nested wrappers, this getter returns its own companion constant, here
         * "TitleData". That is the same string AAMVA passes to findChild when it fills titleData.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }
}
