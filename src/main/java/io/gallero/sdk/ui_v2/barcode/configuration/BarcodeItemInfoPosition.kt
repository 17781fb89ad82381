package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Where the barcode's text is shown beside its AR polygon.
 */
enum class BarcodeItemInfoPosition {
    STACKED,
    ABOVE,
    BELOW,
    DISABLED;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): BarcodeItemInfoPosition = valueOf(value)

        @JvmStatic
        fun fromString(value: String): BarcodeItemInfoPosition = fromJson(value)
    }
}
