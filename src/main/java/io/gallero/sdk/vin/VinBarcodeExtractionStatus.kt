package io.gallero.sdk.vin

enum class VinBarcodeExtractionStatus {
    SUCCESS,
    ERROR_NOTHING_FOUND;

    /**
     * The JSON form is the constant name. fromJson throws IllegalArgumentException for unknown
     * names.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): VinBarcodeExtractionStatus =
            valueOf(json)
    }
}
