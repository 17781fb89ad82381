package io.gallero.sdk.barcode

/**
 * How UPC/EAN extensions are treated. JSON uses the constant name.
 */
enum class UpcEanExtensionBehavior {
    /**
     * Barcodes are returned with or without an extension.
     */
    ALLOW_ANY;

    /**
     * Serializes this UpcEanExtensionBehavior to the JSON compatible object of type `String`.
     */
    fun toJson(): String = name

    companion object {

        /**
         * valueOf needs an exact, case-sensitive name. Unknown strings throw IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String): UpcEanExtensionBehavior = valueOf(json)
    }
}
