package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * How much of the collapsed sheet stays visible.
 */
enum class CollapsedVisibleHeight {
    SMALL,
    LARGE;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): CollapsedVisibleHeight = valueOf(value)

        @JvmStatic
        fun fromString(value: String): CollapsedVisibleHeight = fromJson(value)
    }
}
