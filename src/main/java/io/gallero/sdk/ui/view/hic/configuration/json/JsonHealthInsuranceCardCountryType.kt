package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * A card's issuing country as the health insurance card screen's JSON names it.
 */
enum class JsonHealthInsuranceCardCountryType {
    AUSTRIA, BELGIUM, BULGARIA, CROATIA, CYPRUS, CZECH_REPUBLIC, DENMARK, ESTONIA, FINLAND, FRANCE, GERMANY, GREECE,
    HUNGARY, IRELAND, ITALY, LATVIA, LITHUANIA, LUXEMBOURG, MALTA, NETHERLANDS, POLAND, PORTUGAL, ROMANIA, SLOVAKIA,
    SLOVENIA, SPAIN, SWEDEN, SWITZERLAND,
}
