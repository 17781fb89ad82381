package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * What the embedded polygon editor shows: the page (stored in the page file storage) and,
 * optionally, the colours of its edges and corner anchors as hex strings.
 */
@Keep
data class CroppingViewConfig(
    val page: Page? = null,
    val edgeColor: String? = null,
    val edgeColorOnLine: String? = null,
    val anchorPointsColor: String? = null
)
