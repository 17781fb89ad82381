/*
 * Converts a native OCR page into a wrapper page that holds its full text and three flat lists
 * (words, lines and paragraphs), each entry carrying text, confidence and a bounding box built
 * from the native region.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import io.gallero.sdk.ocr.model.Page

@Keep
data class SBDWrapperOcrPage internal constructor(
    // the entire recognized text.
    val text: String,

    // list of paragraphs
    val paragraphs: MutableList<SBDWrapperOcrResultBlock> = ArrayList(),

    // list of lines
    val lines: MutableList<SBDWrapperOcrResultBlock> = ArrayList(),

    // list of words
    val words: MutableList<SBDWrapperOcrResultBlock> = ArrayList()

) {
    companion object {
        internal fun fromNativeOcrPage(nativeResult: Page): SBDWrapperOcrPage {

            // Only the text is set here, and the default empty lists are filled in place below.
            val ocrPage: SBDWrapperOcrPage = SBDWrapperOcrPage(text = nativeResult.text)

            // Each native block adds one paragraph, each of its lines adds one line, and every
            // word of those lines adds one word, so a block of 2 lines with 3 words each adds 1
            // paragraph, 2 lines and 6 words.
            nativeResult.blocks.forEach { block ->
                block.lines.forEach { line ->
                    ocrPage.words.addAll(line.words.map { word ->
                        SBDWrapperOcrResultBlock(
                            text = word.text,
                            confidence = word.confidence,
                            boundingBox = SBDWrapperOcrBoundingBox.fromRoi(word.roi)
                        )
                    })
                    ocrPage.lines.add(
                        SBDWrapperOcrResultBlock(
                            text = line.text,
                            confidence = line.confidence,
                            boundingBox = SBDWrapperOcrBoundingBox.fromRoi(line.roi)
                        )
                    )
                }
                ocrPage.paragraphs.add(
                    SBDWrapperOcrResultBlock(
                        text = block.text,
                        confidence = block.confidence,
                        boundingBox = SBDWrapperOcrBoundingBox.fromRoi(block.roi)
                    )
                )
            }
            return ocrPage
        }
    }
}
