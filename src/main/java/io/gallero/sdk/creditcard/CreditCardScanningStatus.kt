/*
 * A credit card scan's status, converted to and from JSON by its exact constant name.
 */
package io.gallero.sdk.creditcard

enum class CreditCardScanningStatus {
    SUCCESS,
    INCOMPLETE,
    ERROR_NOTHING_FOUND;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CreditCardScanningStatus =
            valueOf(json)
    }
}
