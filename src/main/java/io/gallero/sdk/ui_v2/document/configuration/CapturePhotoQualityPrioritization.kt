package io.gallero.sdk.ui_v2.document.configuration

/**
 * What the camera favours when it takes a picture: speed, a balance, or quality.
 */
enum class CapturePhotoQualityPrioritization {
    SPEED,
    BALANCED,
    QUALITY;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): CapturePhotoQualityPrioritization = valueOf(value)
    }
}
