package io.gallero.sdk.genericdocument.entity

/**
 * The type of a document; the wrappers match documents by [name].
 */
data class GenericDocumentType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
)
