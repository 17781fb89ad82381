package io.gallero.sdk.ui_v2.common

/**
 * The orientation a screen keeps, or NONE to follow the device.
 */
enum class OrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): OrientationLockMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): OrientationLockMode = fromJson(value)
    }
}
