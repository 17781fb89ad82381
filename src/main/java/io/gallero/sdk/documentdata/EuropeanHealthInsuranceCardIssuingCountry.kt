/*
 * Constants are written to and read from JSON as their exact constant names.
 */
package io.gallero.sdk.documentdata

/**
 * The countries that issue a European Health Insurance Card.
 */
enum class EuropeanHealthInsuranceCardIssuingCountry {
    AUSTRIA,
    BELGIUM,
    BULGARIA,
    CROATIA,
    CYPRUS,
    CZECH_REPUBLIC,
    DENMARK,
    ESTONIA,
    FINLAND,
    FRANCE,
    GERMANY,
    GREECE,
    HUNGARY,
    ICELAND,
    IRELAND,
    ITALY,
    LATVIA,
    LIECHTENSTEIN,
    LITHUANIA,
    LUXEMBOURG,
    MALTA,
    NETHERLANDS,
    NORWAY,
    POLAND,
    PORTUGAL,
    ROMANIA,
    SLOVAKIA,
    SLOVENIA,
    SPAIN,
    SWEDEN,
    SWITZERLAND,
    UNITED_KINGDOM;

    companion object {
        /**
         * valueOf matches case-sensitively and throws IllegalArgumentException for a name not
         * listed, for example "germany".
         */
        @JvmStatic
        fun fromJson(json: String): EuropeanHealthInsuranceCardIssuingCountry = valueOf(json)
    }

    fun toJson(): String = name
}
