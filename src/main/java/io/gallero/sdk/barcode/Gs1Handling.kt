package io.gallero.sdk.barcode

/**
 * JSON uses the constant name, so renaming a constant breaks parsing of stored values.
 */
enum class Gs1Handling {
    /**
     * parse GS1 data but do not try to decompose into AIs and/or do full (partial) validation
     */
    PARSE,
    /**
     * parse data and validate GS1 structure (but do not try to decompose into AIs the given data)
     */
    VALIDATE_STRUCTURE,
    /**
     * parse data and validate GS1 structure (and decompose into AIs the parsed data)
     */
    DECODE_STRUCTURE,
    /**
     * validate full GS1 structure/syntax (but do not decompose into AIs the given data)
     */
    VALIDATE_FULL,
    /**
     * validate full GS1 structure/syntax (and decompose into AIs the parsed data)
     */
    DECODE_FULL;

    /**
     * Serializes this Gs1Handling to the JSON compatible object of type `String`.
     */
    fun toJson(): String = name

    /**
     * valueOf needs an exact, case-sensitive name. Unknown strings throw IllegalArgumentException.
     */
    companion object {

        /**
         * Parses the given JSON compatible object to the value of type Gs1Handling.
         */
        @JvmStatic
        fun fromJson(json: String): Gs1Handling = valueOf(json)
    }

}
