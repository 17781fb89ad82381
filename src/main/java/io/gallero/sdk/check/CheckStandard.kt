package io.gallero.sdk.check

/**
 * The national check standards the scanner can be limited to.
 */
enum class CheckStandard {
    USA,
    UAE,
    FRA,
    ISR,
    KWT,
    AUS,
    IND,
    CAN;

    /**
     * The JSON form is the constant name. fromJson throws IllegalArgumentException for unknown
     * names.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CheckStandard =
            valueOf(json)
    }
}
