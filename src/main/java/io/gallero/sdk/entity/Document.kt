package io.gallero.sdk.entity

import ocr.Language
import ocrdata.OcrStatus
import java.util.UUID

/**
 * A document file made from pages (PDF or JPEG): its id, its file name and its size in bytes.
 */
class Document(
    var id: String = UUID.randomUUID().toString(),
    var name: String = "",
    var size: Long = 0,
) {
    var pagesCount: Int = 0
    var thumbnailUri: String? = null
    var ocrStatus: OcrStatus? = null
    var ocrText: String? = null
    var language: Language? = null
}
