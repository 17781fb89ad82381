/*
 * Converts the JSON-side Health Insurance Card recognizer parameters into the SDK's recognizer
 * configuration. The parameter converter builds one default configuration and fills each missing
 * JSON value from it, so a partly filled JSON object still gives a complete configuration. The
 * accepted-country list goes through the country converter element by element. Neither converter
 * holds state, so they can be called in any order and any number of times.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters

/**
 * Each nullable JSON field is used when present and replaced by the matching default when null.
 * For example, with only maxBirthYear = 2000 set, the result has maxBirthYear 2000 and every other
 * value from the defaults.
 */
fun JsonHealthInsuranceCardRecognizerParameters.toSdk(): EuropeanHealthInsuranceCardRecognizerConfiguration {
    // Built once per call, so all fallbacks in one result come from the same default instance.
    val defaults = EuropeanHealthInsuranceCardRecognizerConfiguration.default()
    // The arguments are positional, so their order must match the constructor's parameter order. A
    // null acceptedCountries falls back to the default allowed countries, but an empty list stays
    // empty and is not replaced by the defaults.
    return EuropeanHealthInsuranceCardRecognizerConfiguration(
        acceptedCountries?.map { it.toSdk() }?.toList() ?: defaults.allowedCountries,
        minBirthYear ?: defaults.minBirthYear,
        maxBirthYear ?: defaults.maxBirthYear,
        minExpirationYear ?: defaults.minExpirationYear,
        maxExpirationYear ?: defaults.maxExpirationYear,
        maxCountryDetectionAttempts ?: defaults.maxCountryDetectionAttempts,
        minEqualFrameCount ?: defaults.minEqualFrameCount,
        maxAccumulatedFrameCount ?: defaults.maxAccumulatedFrameCount
    )
}

/**
 * Maps each JSON country constant to the SDK constant with the same name. Because this `when` is
 * used as an expression over an enum, it must cover every constant, so adding a country to the
 * JSON enum fails to compile until it gets a branch here.
 */
fun JsonHealthInsuranceCardCountryType.toSdk(): EuropeanHealthInsuranceCardIssuingCountry =
    when (this) {
        JsonHealthInsuranceCardCountryType.AUSTRIA -> EuropeanHealthInsuranceCardIssuingCountry.AUSTRIA
        JsonHealthInsuranceCardCountryType.BELGIUM -> EuropeanHealthInsuranceCardIssuingCountry.BELGIUM
        JsonHealthInsuranceCardCountryType.BULGARIA -> EuropeanHealthInsuranceCardIssuingCountry.BULGARIA
        JsonHealthInsuranceCardCountryType.CROATIA -> EuropeanHealthInsuranceCardIssuingCountry.CROATIA
        JsonHealthInsuranceCardCountryType.CYPRUS -> EuropeanHealthInsuranceCardIssuingCountry.CYPRUS
        JsonHealthInsuranceCardCountryType.CZECH_REPUBLIC -> EuropeanHealthInsuranceCardIssuingCountry.CZECH_REPUBLIC
        JsonHealthInsuranceCardCountryType.DENMARK -> EuropeanHealthInsuranceCardIssuingCountry.DENMARK
        JsonHealthInsuranceCardCountryType.ESTONIA -> EuropeanHealthInsuranceCardIssuingCountry.ESTONIA
        JsonHealthInsuranceCardCountryType.FINLAND -> EuropeanHealthInsuranceCardIssuingCountry.FINLAND
        JsonHealthInsuranceCardCountryType.FRANCE -> EuropeanHealthInsuranceCardIssuingCountry.FRANCE
        JsonHealthInsuranceCardCountryType.GERMANY -> EuropeanHealthInsuranceCardIssuingCountry.GERMANY
        JsonHealthInsuranceCardCountryType.GREECE -> EuropeanHealthInsuranceCardIssuingCountry.GREECE
        JsonHealthInsuranceCardCountryType.HUNGARY -> EuropeanHealthInsuranceCardIssuingCountry.HUNGARY
        JsonHealthInsuranceCardCountryType.IRELAND -> EuropeanHealthInsuranceCardIssuingCountry.IRELAND
        JsonHealthInsuranceCardCountryType.ITALY -> EuropeanHealthInsuranceCardIssuingCountry.ITALY
        JsonHealthInsuranceCardCountryType.LATVIA -> EuropeanHealthInsuranceCardIssuingCountry.LATVIA
        JsonHealthInsuranceCardCountryType.LITHUANIA -> EuropeanHealthInsuranceCardIssuingCountry.LITHUANIA
        JsonHealthInsuranceCardCountryType.LUXEMBOURG -> EuropeanHealthInsuranceCardIssuingCountry.LUXEMBOURG
        JsonHealthInsuranceCardCountryType.MALTA -> EuropeanHealthInsuranceCardIssuingCountry.MALTA
        JsonHealthInsuranceCardCountryType.NETHERLANDS -> EuropeanHealthInsuranceCardIssuingCountry.NETHERLANDS
        JsonHealthInsuranceCardCountryType.POLAND -> EuropeanHealthInsuranceCardIssuingCountry.POLAND
        JsonHealthInsuranceCardCountryType.PORTUGAL -> EuropeanHealthInsuranceCardIssuingCountry.PORTUGAL
        JsonHealthInsuranceCardCountryType.ROMANIA -> EuropeanHealthInsuranceCardIssuingCountry.ROMANIA
        JsonHealthInsuranceCardCountryType.SLOVAKIA -> EuropeanHealthInsuranceCardIssuingCountry.SLOVAKIA
        JsonHealthInsuranceCardCountryType.SLOVENIA -> EuropeanHealthInsuranceCardIssuingCountry.SLOVENIA
        JsonHealthInsuranceCardCountryType.SPAIN -> EuropeanHealthInsuranceCardIssuingCountry.SPAIN
        JsonHealthInsuranceCardCountryType.SWEDEN -> EuropeanHealthInsuranceCardIssuingCountry.SWEDEN
        JsonHealthInsuranceCardCountryType.SWITZERLAND -> EuropeanHealthInsuranceCardIssuingCountry.SWITZERLAND
    }
