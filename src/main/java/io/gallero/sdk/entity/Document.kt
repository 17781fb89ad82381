package io.gallero.sdk.entity

import java.util.UUID

/**
 * A document file made from pages (PDF or JPEG): its id, its file name and its size in bytes.
 */
class Document(
    val id: String = UUID.randomUUID().toString(),
    var name: String = "",
    var size: Long = 0,
)
