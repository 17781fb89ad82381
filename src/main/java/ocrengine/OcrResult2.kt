package ocrengine

import io.gallero.sdk.entity.Document
import io.gallero.sdk.ocr.model.Page
import java.io.File

/**
 * What an engine's run gives: the document it produced and its file (null when none), and the
 * recognized pages.
 */
data class OcrResult2(
    val document: Document?,
    val file: File?,
    val pages: List<Page>
)
