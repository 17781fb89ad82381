package io.gallero.sdk.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The type of a document; the wrappers match documents by [name].
 */
@Parcelize
data class GenericDocumentType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
) : Parcelable
