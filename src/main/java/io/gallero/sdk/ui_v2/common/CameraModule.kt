package io.gallero.sdk.ui_v2.common

/**
 * Which camera a screen opens.
 */
enum class CameraModule {
    FRONT,
    BACK,
    BACK_WIDEST;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): CameraModule = valueOf(value)

        @JvmStatic
        fun fromString(value: String): CameraModule = fromJson(value)
    }
}
