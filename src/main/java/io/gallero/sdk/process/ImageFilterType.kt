package io.gallero.sdk.process

import android.util.SparseArray

/***
 * Supported ImageFilter types.
 */
enum class ImageFilterType(val code: Int, val filterName: String) {
    /**
     * Output image remains untouched.
     */
    NONE(FilterCodes.NONE_CODE, "none"),

    /**
     * Improves contrast locally for better color image readability.
     */
    COLOR_ENHANCED(FilterCodes.COLOR_ENHANCED_CODE, "color_enhanced"),

    /**
     * Converts the color image to grayscale.
     */
    GRAYSCALE(FilterCodes.GRAYSCALE_CODE, "grayscale"),

    /**
     * Converts the color image to grayscale with more contrast compared to [GRAYSCALE].
     */
    PURE_GRAYSCALE(FilterCodes.PURE_GRAYSCALE_CODE, "pure_grayscale"),

    /**
     * Converts the color image to a binary (black and white) image.
     * Same as DEEP_BINARIZATION.
     */
    BINARIZED(FilterCodes.BINARIZED_CODE, "binarized"),

    /**
     * Original color filter for ID card scanning
     */
    COLOR_DOCUMENT(FilterCodes.COLOR_DOCUMENT_CODE, "color_document"),

    /**
     * Provides more contrast for *some* cases compared to [BINARIZED].
     */
    PURE_BINARIZED(FilterCodes.PURE_BINARIZED_CODE, "pure_binarized"),

    /**
     * Improves contrast of the image.
     */
    BACKGROUND_CLEAN(FilterCodes.BACKGROUND_CLEAN_CODE, "background_clean"),

    /**
     * See [BINARIZED].
     */
    BLACK_AND_WHITE(FilterCodes.BLACK_AND_WHITE_CODE, "black_and_white"),

    /**
     * Binarizes the image using Otsu's thresholding method.
     */
    OTSU_BINARIZATION(FilterCodes.OTSU_BINARIZATION_CODE, "otsu_binarization"),

    /**
     * See [BINARIZED].
     */
    DEEP_BINARIZATION(FilterCodes.DEEP_BINARIZATION_CODE, "deep_binarization"),
    EDGE_HIGHLIGHT(FilterCodes.EDGE_HIGHLIGHT_CODE, "edge_highlight"),

    /**
     * See [BINARIZED]. Better on low-lit images.
     */
    LOW_LIGHT_BINARIZATION(FilterCodes.LOW_LIGHT_BINARIZATION_CODE, "low_light_binarization"),

    /**
     * See [BINARIZED]. Better on low-lit images.
     */
    LOW_LIGHT_BINARIZATION_2(FilterCodes.LOW_LIGHT_BINARIZATION_2_CODE, "low_light_binarization_2"),

    /**
     * See [BINARIZED]. Better on low-lit images and dark documents (uses Adaptive Threshold method).
     */
    SENSITIVE_BINARIZATION(FilterCodes.SENSITIVE_BINARIZATION_CODE, "sensitive_binarization");

    /**
     * ImageFilter constants for internal use.
     */
    object FilterCodes {
        /**
         * The codes are not contiguous (5 to 10 and 12 are unused), and PURE_GRAYSCALE_CODE is the
         * highest although it is declared fourth. Lookups go through code2Type, never through the
         * ordinal.
         */
        const val NONE_CODE = 0
        const val COLOR_ENHANCED_CODE = 1
        const val GRAYSCALE_CODE = 2
        const val BINARIZED_CODE = 3
        const val COLOR_DOCUMENT_CODE = 4
        const val PURE_BINARIZED_CODE = 11
        const val BACKGROUND_CLEAN_CODE = 13
        const val BLACK_AND_WHITE_CODE = 14
        const val OTSU_BINARIZATION_CODE = 15
        const val DEEP_BINARIZATION_CODE = 16
        const val EDGE_HIGHLIGHT_CODE = 17
        const val LOW_LIGHT_BINARIZATION_CODE = 18
        const val LOW_LIGHT_BINARIZATION_2_CODE = 19
        const val SENSITIVE_BINARIZATION_CODE = 20
        const val PURE_GRAYSCALE_CODE = 21
    }

    companion object {
        private val code2Type = SparseArray<ImageFilterType>()

        /**
         * Filled once when the companion is first used. If two entries shared a code, the later
         * one would silently replace the earlier.
         */
        init {
            for (type in ImageFilterType.values()) code2Type.put(type.code, type)
        }

        @JvmStatic
        fun getByCode(code: Int): ImageFilterType {
            // An unknown code throws IllegalStateException instead of returning null.
            return code2Type[code] ?: error("No Optimization type for code: $code")
        }

        /**
         * The getter builds a new read-only list on every access. SENSITIVE_BINARIZATION,
         * BLACK_AND_WHITE and COLOR_DOCUMENT are not in it.
         */
        @JvmStatic
        val binarizationFilters: List<ImageFilterType>
            get() = listOf(
                    BINARIZED,
                    DEEP_BINARIZATION,
                    PURE_BINARIZED,
                    LOW_LIGHT_BINARIZATION,
                    LOW_LIGHT_BINARIZATION_2,
                    OTSU_BINARIZATION
            )
    }
}
