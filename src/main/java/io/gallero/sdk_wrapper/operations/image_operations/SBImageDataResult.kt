package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

/**
 * Result data structure to hold the image data as base64 string
 */
@Keep
data class SBImageDataResult(
    val base64ImageData: String,
)
