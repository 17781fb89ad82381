package io.gallero.sdk.core

/**
 * A rotation of an image in quarter turns.
 */
enum class ImageRotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90,
}
