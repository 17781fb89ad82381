package io.gallero.sdk.ui_v2.common

/**
 * How the preview fits the view: whole frame inside it, or filling it.
 */
enum class CameraPreviewMode {
    FIT_IN,
    FILL_IN;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): CameraPreviewMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): CameraPreviewMode = fromJson(value)
    }
}
