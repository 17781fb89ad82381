package io.gallero.sdk.barcode

enum class BarcodeScannerEngineMode {
    LEGACY,
    NEXT_GEN_LOW_POWER,
    NEXT_GEN,
    NEXT_GEN_LOW_POWER_FAR_DISTANCE,
    NEXT_GEN_FAR_DISTANCE;

    /**
     * Serializes this BarcodeScannerEngineMode to the JSON compatible object of type `String`.
     */
    fun toJson(): String = name

    /**
     * fromJson relies on valueOf, so the string must match a constant name exactly, case included.
     * Any other value throws IllegalArgumentException.
     */
    companion object {

        /**
         * Parses the given JSON compatible object to the value of type BarcodeScannerEngineMode.
         */
        @JvmStatic
        fun fromJson(json: String): BarcodeScannerEngineMode = valueOf(json)
    }

}
