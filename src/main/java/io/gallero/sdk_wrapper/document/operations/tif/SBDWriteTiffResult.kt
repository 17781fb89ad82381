/*
 * Result sent to the delegate, holding the written TIFF's file URI string.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

@Keep
data class SBDWriteTiffResult(
    val tiffFileUri: String
)
