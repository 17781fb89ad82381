package io.gallero.sdk.ui_v2.common

/**
 * How the system navigation bar is shown over a screen.
 */
enum class NavigationBarMode {
    LIGHT,
    DARK,
    HIDDEN;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): NavigationBarMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): NavigationBarMode = fromJson(value)
    }
}
