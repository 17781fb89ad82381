/*
 * Holds the stored file URI returned by applyFiltersOnImage.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep

@Keep
data class SBDImageFiltersOnImageResult(
    val imageFileUri: String
)
