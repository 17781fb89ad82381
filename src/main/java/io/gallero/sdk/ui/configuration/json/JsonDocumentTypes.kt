package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A page filter as the screens' JSON names it. */
enum class JsonImageFilterType {
    NONE, COLOR, GRAYSCALE, PURE_GRAY, BINARIZED, COLOR_DOCUMENT, PURE_BINARIZED, BACKGROUND_CLEAN,
    BLACK_AND_WHITE, OTSU_BINARIZATION, DEEP_BINARIZATION, EDGE_HIGHLIGHT, LOW_LIGHT_BINARIZATION,
    LOW_LIGHT_BINARIZATION_2, SENSITIVE_BINARIZATION
}

/** A size in pixels as the screens' JSON holds it. */
@Parcelize
data class JsonSize(val width: Int, val height: Int) : Parcelable
