package io.gallero.sdk.genericdocument.entity

/**
 * The type of a field; [commonType] is the type shared by the same field across documents, when there is one.
 */
data class FieldType(
    val name: String,
    val commonType: FieldType? = null,
)
