package io.gallero.sdk.process

/**
 * How readable a document is, from worst to best.
 */
enum class DocumentQuality {
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT
}
