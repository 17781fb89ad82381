package io.gallero.sdk.documentdata

/**
 * LIVE accumulates results over consecutive camera frames; SINGLE_SHOT extracts from one image.
 */
enum class DocumentDataExtractionMode {
    LIVE,
    SINGLE_SHOT,
}
