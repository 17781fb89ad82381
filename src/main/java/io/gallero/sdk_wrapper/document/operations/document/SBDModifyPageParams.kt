/*
 * Names the document and page to change and the rotation to apply, defaulting to none, plus an
 * optional point polygon and filter list, both null unless given.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.ParametricFilter

@Keep
data class SBDModifyPageParams(
    val documentID: String = "",
    val pageID: String = "",
    val rotation: ImageRotation = ImageRotation.NONE,
    val polygon: List<PointF>? = null,
    val filters: List<ParametricFilter>? = null
)
