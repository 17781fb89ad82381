/*
 * Wraps a GenericDocument that holds a boarding pass in typed accessors, one for each known field,
 * plus a list of wrappers for its leg child documents. Each accessor is filled once, when the
 * wrapper is constructed. The field is looked up by its plain name through findField; if found, it
 * is wrapped in a FieldValidationInfo, and otherwise the accessor is null. Leg repeats the same
 * pattern one level down for every child document that findChildren returns for the type "Leg".
 * The FieldNames objects hold the plain keys used for lookup, and NormalizedFieldNames hold the
 * same keys prefixed with the dotted path of the owning type.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChildren
import document.wrappers.findField

/**
 * Every initializer below reads the constructor parameter, so all lookups run during construction
 * in declaration order, before any caller can read a property.
 */
class BoardingPass(document: GenericDocument) : DocumentWrapper(document) {
    /**
     * A getter returning the constant "BoardingPass"; it keeps no backing state of its own.
     */
    override val requiredDocumentType: String get() = BoardingPass.DOCUMENT_TYPE


    /**
     * Every scalar accessor follows one rule: null means findField returned null for that name,
     * and a non-null value is a FieldValidationInfo built around the field that was found.
     */
    val electronicTicketIndicator: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.ELECTRONIC_TICKET_INDICATOR)?.let { FieldValidationInfo(it) }

    val formatCode: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.FORMAT_CODE)?.let { FieldValidationInfo(it) }

    /**
     * Read as found; it is not derived from or checked against legs.size, so a caller that needs
     * both must compare them itself.
     */
    val numberOfLegs: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.NUMBER_OF_LEGS)?.let { FieldValidationInfo(it) }

    val passengerName: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.PASSENGER_NAME)?.let { FieldValidationInfo(it) }

    val securityData: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.SECURITY_DATA)?.let { FieldValidationInfo(it) }

    val securityDataType: FieldValidationInfo? = document.findField(BoardingPass.FieldNames.SECURITY_DATA_TYPE)?.let { FieldValidationInfo(it) }

    /**
     * Never null: it holds exactly one Leg for each child that findChildren returns for the type
     * "Leg", in the order that call yields them.
     */
    val legs: List<Leg> = document.findChildren(Leg.DOCUMENT_TYPE).map { Leg(it) }


    /**
     * Plain keys passed to findField on the boarding pass document; renaming one changes which
     * field the matching accessor finds, and a key with no match leaves that accessor null.
     */
    object FieldNames {


        const val ELECTRONIC_TICKET_INDICATOR = "ElectronicTicketIndicator"

        const val FORMAT_CODE = "FormatCode"

        const val NUMBER_OF_LEGS = "NumberOfLegs"

        const val PASSENGER_NAME = "PassengerName"

        const val SECURITY_DATA = "SecurityData"

        const val SECURITY_DATA_TYPE = "SecurityDataType"

    }

    /**
     * Each entry is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames key; for example
     * "BoardingPass" + "." + "FormatCode" gives "BoardingPass.FormatCode", so when a field is
     * added, both objects must be updated together. Nothing in this class reads these values.
     */
    object NormalizedFieldNames {


        const val ELECTRONIC_TICKET_INDICATOR = "BoardingPass.ElectronicTicketIndicator"

        const val FORMAT_CODE = "BoardingPass.FormatCode"

        const val NUMBER_OF_LEGS = "BoardingPass.NumberOfLegs"

        const val PASSENGER_NAME = "BoardingPass.PassengerName"

        const val SECURITY_DATA = "BoardingPass.SecurityData"

        const val SECURITY_DATA_TYPE = "BoardingPass.SecurityDataType"

    }

    /**
     * Instances come from the children collected into legs; each one looks up its fields only
     * through its own child document, so one leg's values are never read from another leg's
     * document.
     */
    class Leg(document: GenericDocument) : DocumentWrapper(document) {
        /**
         * Qualified on purpose: both companions declare DOCUMENT_TYPE, and the qualifier makes it
         * explicit that a Leg reports "Leg" rather than the outer "BoardingPass".
         */
        override val requiredDocumentType: String get() = Leg.DOCUMENT_TYPE


        /**
         * Same null-or-wrapped rule as the outer accessors, applied to the leg's child document
         * rather than to the boarding pass.
         */
        val airlineDesignatorOfBoardingPassIssuer: FieldValidationInfo? = document.findField(Leg.FieldNames.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER)?.let { FieldValidationInfo(it) }

        val airlineNumericCode: FieldValidationInfo? = document.findField(Leg.FieldNames.AIRLINE_NUMERIC_CODE)?.let { FieldValidationInfo(it) }

        val baggageTagLicensePlateNumbers: FieldValidationInfo? = document.findField(Leg.FieldNames.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS)?.let { FieldValidationInfo(it) }

        val checkInSequenceNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.CHECK_IN_SEQUENCE_NUMBER)?.let { FieldValidationInfo(it) }

        val compartmentCode: FieldValidationInfo? = document.findField(Leg.FieldNames.COMPARTMENT_CODE)?.let { FieldValidationInfo(it) }

        val dateOfBoardingPassIssuanceJulian: FieldValidationInfo? = document.findField(Leg.FieldNames.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN)?.let { FieldValidationInfo(it) }

        val dateOfFlightJulian: FieldValidationInfo? = document.findField(Leg.FieldNames.DATE_OF_FLIGHT_JULIAN)?.let { FieldValidationInfo(it) }

        val departureAirportCode: FieldValidationInfo? = document.findField(Leg.FieldNames.DEPARTURE_AIRPORT_CODE)?.let { FieldValidationInfo(it) }

        val destinationAirportCode: FieldValidationInfo? = document.findField(Leg.FieldNames.DESTINATION_AIRPORT_CODE)?.let { FieldValidationInfo(it) }

        val documentFormSerialNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.DOCUMENT_FORM_SERIAL_NUMBER)?.let { FieldValidationInfo(it) }

        /**
         * A field of the leg whose key is "DocumentType", reached through
         * FieldNames.DOCUMENT_TYPE; it is separate from requiredDocumentType and from the
         * companion's DOCUMENT_TYPE, whose value is "Leg".
         */
        val documentType: FieldValidationInfo? = document.findField(Leg.FieldNames.DOCUMENT_TYPE)?.let { FieldValidationInfo(it) }

        val fastTrack: FieldValidationInfo? = document.findField(Leg.FieldNames.FAST_TRACK)?.let { FieldValidationInfo(it) }

        val firstNonConsecutiveBaggageTagLicensePlateNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let { FieldValidationInfo(it) }

        val flightNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.FLIGHT_NUMBER)?.let { FieldValidationInfo(it) }

        val forIndividualAirlineUse: FieldValidationInfo? = document.findField(Leg.FieldNames.FOR_INDIVIDUAL_AIRLINE_USE)?.let { FieldValidationInfo(it) }

        val freeBaggageAllowance: FieldValidationInfo? = document.findField(Leg.FieldNames.FREE_BAGGAGE_ALLOWANCE)?.let { FieldValidationInfo(it) }

        val frequentFlyerAirlineDesignator: FieldValidationInfo? = document.findField(Leg.FieldNames.FREQUENT_FLYER_AIRLINE_DESIGNATOR)?.let { FieldValidationInfo(it) }

        val frequentFlyerNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.FREQUENT_FLYER_NUMBER)?.let { FieldValidationInfo(it) }

        val idadIndicator: FieldValidationInfo? = document.findField(Leg.FieldNames.IDAD_INDICATOR)?.let { FieldValidationInfo(it) }

        val internationalDocumentationVerification: FieldValidationInfo? = document.findField(Leg.FieldNames.INTERNATIONAL_DOCUMENTATION_VERIFICATION)?.let { FieldValidationInfo(it) }

        val marketingCarrierDesignator: FieldValidationInfo? = document.findField(Leg.FieldNames.MARKETING_CARRIER_DESIGNATOR)?.let { FieldValidationInfo(it) }

        val operatingCarrierDesignator: FieldValidationInfo? = document.findField(Leg.FieldNames.OPERATING_CARRIER_DESIGNATOR)?.let { FieldValidationInfo(it) }

        val operatingCarrierPNRCode: FieldValidationInfo? = document.findField(Leg.FieldNames.OPERATING_CARRIER_PNR_CODE)?.let { FieldValidationInfo(it) }

        val passengerDescription: FieldValidationInfo? = document.findField(Leg.FieldNames.PASSENGER_DESCRIPTION)?.let { FieldValidationInfo(it) }

        val passengerStatus: FieldValidationInfo? = document.findField(Leg.FieldNames.PASSENGER_STATUS)?.let { FieldValidationInfo(it) }

        val seatNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.SEAT_NUMBER)?.let { FieldValidationInfo(it) }

        val secondNonConsecutiveBaggageTagLicensePlateNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let { FieldValidationInfo(it) }

        val selecteeIndicator: FieldValidationInfo? = document.findField(Leg.FieldNames.SELECTEE_INDICATOR)?.let { FieldValidationInfo(it) }

        val sourceOfBoardingPassIssuance: FieldValidationInfo? = document.findField(Leg.FieldNames.SOURCE_OF_BOARDING_PASS_ISSUANCE)?.let { FieldValidationInfo(it) }

        val sourceOfCheckIn: FieldValidationInfo? = document.findField(Leg.FieldNames.SOURCE_OF_CHECK_IN)?.let { FieldValidationInfo(it) }

        val versionNumber: FieldValidationInfo? = document.findField(Leg.FieldNames.VERSION_NUMBER)?.let { FieldValidationInfo(it) }

        /**
         * Plain keys passed to findField on the leg's child document; like the outer keys, they
         * carry no prefix.
         */
        object FieldNames {


            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "AirlineDesignatorOfBoardingPassIssuer"

            const val AIRLINE_NUMERIC_CODE = "AirlineNumericCode"

            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BaggageTagLicensePlateNumbers"

            const val CHECK_IN_SEQUENCE_NUMBER = "CheckInSequenceNumber"

            const val COMPARTMENT_CODE = "CompartmentCode"

            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "DateOfBoardingPassIssuanceJulian"

            const val DATE_OF_FLIGHT_JULIAN = "DateOfFlightJulian"

            const val DEPARTURE_AIRPORT_CODE = "DepartureAirportCode"

            const val DESTINATION_AIRPORT_CODE = "DestinationAirportCode"

            const val DOCUMENT_FORM_SERIAL_NUMBER = "DocumentFormSerialNumber"

            /**
             * Shares its name with the companion constant below but is reached only as
             * FieldNames.DOCUMENT_TYPE; an unqualified DOCUMENT_TYPE inside Leg resolves to the
             * companion's "Leg", not to this key.
             */
            const val DOCUMENT_TYPE = "DocumentType"

            const val FAST_TRACK = "FastTrack"

            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "FirstNonConsecutiveBaggageTagLicensePlateNumber"

            const val FLIGHT_NUMBER = "FlightNumber"

            const val FOR_INDIVIDUAL_AIRLINE_USE = "ForIndividualAirlineUse"

            const val FREE_BAGGAGE_ALLOWANCE = "FreeBaggageAllowance"

            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "FrequentFlyerAirlineDesignator"

            const val FREQUENT_FLYER_NUMBER = "FrequentFlyerNumber"

            const val IDAD_INDICATOR = "IDADIndicator"

            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "InternationalDocumentationVerification"

            const val MARKETING_CARRIER_DESIGNATOR = "MarketingCarrierDesignator"

            const val OPERATING_CARRIER_DESIGNATOR = "OperatingCarrierDesignator"

            const val OPERATING_CARRIER_PNR_CODE = "OperatingCarrierPNRCode"

            const val PASSENGER_DESCRIPTION = "PassengerDescription"

            const val PASSENGER_STATUS = "PassengerStatus"

            const val SEAT_NUMBER = "SeatNumber"

            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "SecondNonConsecutiveBaggageTagLicensePlateNumber"

            const val SELECTEE_INDICATOR = "SelecteeIndicator"

            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "SourceOfBoardingPassIssuance"

            const val SOURCE_OF_CHECK_IN = "SourceOfCheckIn"

            const val VERSION_NUMBER = "VersionNumber"

        }

        /**
         * Prefixed with the full path "BoardingPass.Leg." rather than "Leg.", matching
         * DOCUMENT_NORMALIZED_TYPE; for example SeatNumber becomes "BoardingPass.Leg.SeatNumber".
         * The names carry no index, so they do not tell one leg from another.
         */
        object NormalizedFieldNames {


            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "BoardingPass.Leg.AirlineDesignatorOfBoardingPassIssuer"

            const val AIRLINE_NUMERIC_CODE = "BoardingPass.Leg.AirlineNumericCode"

            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BoardingPass.Leg.BaggageTagLicensePlateNumbers"

            const val CHECK_IN_SEQUENCE_NUMBER = "BoardingPass.Leg.CheckInSequenceNumber"

            const val COMPARTMENT_CODE = "BoardingPass.Leg.CompartmentCode"

            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "BoardingPass.Leg.DateOfBoardingPassIssuanceJulian"

            const val DATE_OF_FLIGHT_JULIAN = "BoardingPass.Leg.DateOfFlightJulian"

            const val DEPARTURE_AIRPORT_CODE = "BoardingPass.Leg.DepartureAirportCode"

            const val DESTINATION_AIRPORT_CODE = "BoardingPass.Leg.DestinationAirportCode"

            const val DOCUMENT_FORM_SERIAL_NUMBER = "BoardingPass.Leg.DocumentFormSerialNumber"

            /**
             * Normalized name of the leg's DocumentType field, distinct from
             * DOCUMENT_NORMALIZED_TYPE, which names the Leg type itself.
             */
            const val DOCUMENT_TYPE = "BoardingPass.Leg.DocumentType"

            const val FAST_TRACK = "BoardingPass.Leg.FastTrack"

            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "BoardingPass.Leg.FirstNonConsecutiveBaggageTagLicensePlateNumber"

            const val FLIGHT_NUMBER = "BoardingPass.Leg.FlightNumber"

            const val FOR_INDIVIDUAL_AIRLINE_USE = "BoardingPass.Leg.ForIndividualAirlineUse"

            const val FREE_BAGGAGE_ALLOWANCE = "BoardingPass.Leg.FreeBaggageAllowance"

            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "BoardingPass.Leg.FrequentFlyerAirlineDesignator"

            const val FREQUENT_FLYER_NUMBER = "BoardingPass.Leg.FrequentFlyerNumber"

            const val IDAD_INDICATOR = "BoardingPass.Leg.IDADIndicator"

            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "BoardingPass.Leg.InternationalDocumentationVerification"

            const val MARKETING_CARRIER_DESIGNATOR = "BoardingPass.Leg.MarketingCarrierDesignator"

            const val OPERATING_CARRIER_DESIGNATOR = "BoardingPass.Leg.OperatingCarrierDesignator"

            const val OPERATING_CARRIER_PNR_CODE = "BoardingPass.Leg.OperatingCarrierPNRCode"

            const val PASSENGER_DESCRIPTION = "BoardingPass.Leg.PassengerDescription"

            const val PASSENGER_STATUS = "BoardingPass.Leg.PassengerStatus"

            const val SEAT_NUMBER = "BoardingPass.Leg.SeatNumber"

            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "BoardingPass.Leg.SecondNonConsecutiveBaggageTagLicensePlateNumber"

            const val SELECTEE_INDICATOR = "BoardingPass.Leg.SelecteeIndicator"

            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "BoardingPass.Leg.SourceOfBoardingPassIssuance"

            const val SOURCE_OF_CHECK_IN = "BoardingPass.Leg.SourceOfCheckIn"

            const val VERSION_NUMBER = "BoardingPass.Leg.VersionNumber"

        }

        companion object {

            /**
             * The value passed to findChildren when building legs and the value
             * requiredDocumentType returns; changing it changes which children become Leg
             * wrappers.
             */
            const val DOCUMENT_TYPE: String = "Leg"

            /**
             * Dotted path from the root type, and the prefix of every Leg normalized field name.
             */
            const val DOCUMENT_NORMALIZED_TYPE: String = "BoardingPass.Leg"
        }

    }

    companion object {

        /**
         * Returned by the outer requiredDocumentType; unlike Leg, the root's plain and normalized
         * type names are the same.
         */
        const val DOCUMENT_TYPE: String = "BoardingPass"

        /**
         * Prefix of every entry in the outer NormalizedFieldNames, followed by a dot.
         */
        const val DOCUMENT_NORMALIZED_TYPE: String = "BoardingPass"
    }
}
