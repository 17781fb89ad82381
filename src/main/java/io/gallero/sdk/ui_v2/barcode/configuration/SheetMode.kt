package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * How the list of scanned barcodes opens: as a collapsed sheet or from a button.
 */
enum class SheetMode {
    COLLAPSED_SHEET,
    BUTTON;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): SheetMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): SheetMode = fromJson(value)
    }
}
