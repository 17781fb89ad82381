package io.gallero.sdk.ui_v2.common

/**
 * How the top bar is drawn: a solid colour, a gradient to transparent, or not at all.
 */
enum class TopBarMode {
    SOLID,
    GRADIENT,
    HIDDEN;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): TopBarMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): TopBarMode = fromJson(value)
    }
}
