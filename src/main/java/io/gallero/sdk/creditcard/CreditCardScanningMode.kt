package io.gallero.sdk.creditcard

/**
 * SINGLE_SHOT reads one image on its own; LIVE accumulates data over consecutive frames.
 */
enum class CreditCardScanningMode {
    SINGLE_SHOT,
    LIVE;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CreditCardScanningMode =
            valueOf(json)
    }
}
