package io.gallero.sdk.genericdocument.entity

/**
 * A recognized document: its type, its fields and the documents nested in it.
 */
class GenericDocument(
    val type: GenericDocumentType,
    val fields: List<Field> = emptyList(),
    val children: List<GenericDocument> = emptyList(),
)
