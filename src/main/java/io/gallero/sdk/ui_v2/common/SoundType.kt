package io.gallero.sdk.ui_v2.common

/**
 * The beep played on a successful scan.
 */
enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): SoundType = valueOf(value)

        @JvmStatic
        fun fromString(value: String): SoundType = fromJson(value)
    }
}
