package io.gallero.sdk.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The text recognized in a field and the recognizer's confidence in it.
 */
@Parcelize
data class OcrResult(
    val text: String,
    val confidence: Float,
) : Parcelable
