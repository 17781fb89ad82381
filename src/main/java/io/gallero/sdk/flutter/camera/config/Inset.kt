package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * Finder insets in dp, one per side; a null side is left to the finder view.
 */
@Keep
data class Inset(
    val left: Float? = null,
    val top: Float? = null,
    val right: Float? = null,
    val bottom: Float? = null
)
