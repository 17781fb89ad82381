package io.gallero.sdk.barcode

/**
 * Customer information format setting.
 */
enum class AustraliaPostCustomerFormat {
    /**
     * A numeric only: N
     */
    NUMERIC,

    /**
     * An alphanumeric: C
     */
    ALPHA_NUMERIC;

    /**
     * Serialize this class into a json string */
    fun toJson(): String = name

    /**
     * fromJson accepts only the exact constant name toJson writes; other strings throw
     * IllegalArgumentException.
     */
    companion object {

        /**
         * Deserialize this class from a json string
         * @return the deserialized object or throw if the value is invalid.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)

    }
}
