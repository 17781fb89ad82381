/*
 * Each constant carries its own three-letter code, always the same as the constant's name, and
 * code() returns that string unchanged.
 */
package analytics

/**
 * Currencies a [MonetaryValue] can be in, by ISO 4217 code.
 */
enum class Currency(private val code: String) {
  AUD("AUD"),
  BRL("BRL"),
  CAD("CAD"),
  CHF("CHF"),
  CNY("CNY"),
  CZK("CZK"),
  DKK("DKK"),
  EUR("EUR"),
  GBP("GBP"),
  HKD("HKD"),
  HUF("HUF"),
  IDR("IDR"),
  ILS("ILS"),
  INR("INR"),
  JPY("JPY"),
  KRW("KRW"),
  MXN("MXN"),
  NOK("NOK"),
  NZD("NZD"),
  PLN("PLN"),
  RON("RON"),
  SEK("SEK"),
  SGD("SGD"),
  THB("THB"),
  TRY("TRY"),
  USD("USD"),
  ZAR("ZAR");

  fun code(): String = code
}
