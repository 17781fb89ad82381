/*
 * Holds the stored file URI returned by rotateImage.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBDRotatedImageResult(
    val imageFileUri: String
)
