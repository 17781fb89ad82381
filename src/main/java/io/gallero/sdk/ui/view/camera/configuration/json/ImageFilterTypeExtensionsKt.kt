/*
 * Maps image filter types both ways between the SDK enum and its JSON counterpart. Neither when
 * has an else branch, so adding a constant to either enum breaks compilation until it is mapped
 * here. The two functions are inverses: converting a value to JSON and back returns the same
 * constant.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/** Converts an SDK image filter type to its corresponding JSON model. */
internal fun ImageFilterType.toJson(): JsonImageFilterType = when (this) {
    ImageFilterType.NONE -> JsonImageFilterType.NONE
    // The JSON name is shorter here, with COLOR_ENHANCED becoming COLOR, while most other
    // constants keep the same name on both sides.
    ImageFilterType.COLOR_ENHANCED -> JsonImageFilterType.COLOR
    ImageFilterType.GRAYSCALE -> JsonImageFilterType.GRAYSCALE
    // PURE_GRAYSCALE is the second renamed constant and is written as PURE_GRAY in JSON.
    ImageFilterType.PURE_GRAYSCALE -> JsonImageFilterType.PURE_GRAY
    ImageFilterType.BINARIZED -> JsonImageFilterType.BINARIZED
    ImageFilterType.COLOR_DOCUMENT -> JsonImageFilterType.COLOR_DOCUMENT
    ImageFilterType.PURE_BINARIZED -> JsonImageFilterType.PURE_BINARIZED
    ImageFilterType.BACKGROUND_CLEAN -> JsonImageFilterType.BACKGROUND_CLEAN
    ImageFilterType.BLACK_AND_WHITE -> JsonImageFilterType.BLACK_AND_WHITE
    ImageFilterType.OTSU_BINARIZATION -> JsonImageFilterType.OTSU_BINARIZATION
    ImageFilterType.DEEP_BINARIZATION -> JsonImageFilterType.DEEP_BINARIZATION
    ImageFilterType.EDGE_HIGHLIGHT -> JsonImageFilterType.EDGE_HIGHLIGHT
    ImageFilterType.LOW_LIGHT_BINARIZATION -> JsonImageFilterType.LOW_LIGHT_BINARIZATION
    ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> JsonImageFilterType.LOW_LIGHT_BINARIZATION_2
    ImageFilterType.SENSITIVE_BINARIZATION -> JsonImageFilterType.SENSITIVE_BINARIZATION
}

/** Converts a JSON image filter type to its corresponding SDK model. */
internal fun JsonImageFilterType.toSdk(): ImageFilterType = when (this) {
    JsonImageFilterType.NONE -> ImageFilterType.NONE
    // Reverses the COLOR rename, so a JSON COLOR value yields COLOR_ENHANCED.
    JsonImageFilterType.COLOR -> ImageFilterType.COLOR_ENHANCED
    JsonImageFilterType.GRAYSCALE -> ImageFilterType.GRAYSCALE
    JsonImageFilterType.BINARIZED -> ImageFilterType.BINARIZED
    JsonImageFilterType.COLOR_DOCUMENT -> ImageFilterType.COLOR_DOCUMENT
    JsonImageFilterType.PURE_BINARIZED -> ImageFilterType.PURE_BINARIZED
    JsonImageFilterType.BACKGROUND_CLEAN -> ImageFilterType.BACKGROUND_CLEAN
    JsonImageFilterType.BLACK_AND_WHITE -> ImageFilterType.BLACK_AND_WHITE
    JsonImageFilterType.OTSU_BINARIZATION -> ImageFilterType.OTSU_BINARIZATION
    JsonImageFilterType.DEEP_BINARIZATION -> ImageFilterType.DEEP_BINARIZATION
    JsonImageFilterType.EDGE_HIGHLIGHT -> ImageFilterType.EDGE_HIGHLIGHT
    JsonImageFilterType.LOW_LIGHT_BINARIZATION -> ImageFilterType.LOW_LIGHT_BINARIZATION
    JsonImageFilterType.LOW_LIGHT_BINARIZATION_2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
    JsonImageFilterType.SENSITIVE_BINARIZATION -> ImageFilterType.SENSITIVE_BINARIZATION
    // Listed last, unlike in toJson. Branch order does not change the result, because each branch
    // matches a single constant.
    JsonImageFilterType.PURE_GRAY -> ImageFilterType.PURE_GRAYSCALE
}
