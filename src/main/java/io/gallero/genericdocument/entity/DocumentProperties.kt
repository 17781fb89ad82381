package io.gallero.genericdocument.entity

/**
 * Display name of a document type.
 */
data class DocumentProperties(val name: String)
