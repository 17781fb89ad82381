package io.gallero.sdk.ui_v2.document.configuration

/**
 * When the screen asks the user to accept a scanned page: always, only for a page of poor quality, or never.
 */
enum class AcknowledgementMode {
    ALWAYS,
    BAD_QUALITY,
    NONE;

    fun toJson(): String = name

    companion object {
        /** Takes the constant's name as JSON holds it. */
        @JvmStatic
        fun fromJson(value: String): AcknowledgementMode = valueOf(value)

        @JvmStatic
        fun fromString(value: String): AcknowledgementMode = fromJson(value)
    }
}
