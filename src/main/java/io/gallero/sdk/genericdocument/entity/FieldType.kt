package io.gallero.sdk.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The type of a field; [commonType] is the type shared by the same field across documents, when there is one.
 */
@Parcelize
data class FieldType(
    val name: String,
    val commonType: FieldType? = null,
) : Parcelable
