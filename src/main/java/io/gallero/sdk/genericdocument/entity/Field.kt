package io.gallero.sdk.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import android.graphics.Bitmap

/**
 * One field of a document: its type, the recognized text, the field's image and the validation verdict.
 */
@Parcelize
class Field(
    val type: FieldType,
    val value: OcrResult? = null,
    val image: Bitmap? = null,
    val validationStatus: FieldValidationStatus? = null,
) : Parcelable
