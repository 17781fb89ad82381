package io.gallero.sdk.genericdocument.entity

/**
 * The text recognized in a field and the recognizer's confidence in it.
 */
data class OcrResult(
    val text: String,
    val confidence: Float,
)
