package io.gallero.sdk.tiff.model

import io.gallero.sdk.imagefilters.ParametricFilter

/**
 * How the TIFF is written: the compression of its pages, the filter that binarizes a page (used by
 * Binarization.ENABLED_IF_BINARIZATION_FILTER_SET) and the user fields written into each page.
 */
data class TiffGeneratorParameters(
    val compression: CompressionMode = CompressionMode.NONE,
    val binarizationFilter: ParametricFilter? = null,
    val userFields: List<UserFieldValue> = emptyList()
) {
    companion object {
        @JvmStatic
        fun default(): TiffGeneratorParameters = TiffGeneratorParameters()
    }
}
