package io.gallero.sdk.ui_v2.document.configuration

/**
 * When the detected document's polygon is shown.
 */
enum class UserGuidanceVisibility {
    ENABLED,
    AUTO_CAPTURE_ONLY,
    DISABLED;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): UserGuidanceVisibility = valueOf(value)

        @JvmStatic
        fun fromString(value: String): UserGuidanceVisibility = fromJson(value)
    }
}
