package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Whether a barcode scanned again is counted again or kept once.
 */
enum class MultipleBarcodesScanningMode {
    COUNTING,
    UNIQUE;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): MultipleBarcodesScanningMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): MultipleBarcodesScanningMode = fromJson(value)
    }
}
