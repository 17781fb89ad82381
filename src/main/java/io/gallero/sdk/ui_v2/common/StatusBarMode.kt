package io.gallero.sdk.ui_v2.common

/**
 * How the status bar shows over a screen: light or dark icons, or hidden.
 */
enum class StatusBarMode {
    LIGHT,
    DARK,
    HIDDEN;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): StatusBarMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): StatusBarMode = fromJson(value)
    }
}
