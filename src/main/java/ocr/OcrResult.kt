package ocr

import io.gallero.sdk.ocr.model.Page

/**
 * The recognized pages, in input order.
 */
class OcrResult(val pages: List<Page>) {

    /**
     * The pages' texts joined with no separator.
     */
    fun plainText(): String = pages.joinToString("") { it.text }
}
