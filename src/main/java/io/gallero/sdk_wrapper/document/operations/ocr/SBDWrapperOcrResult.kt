/*
 * Wraps a native OCR result by keeping its plain text and converting each native page, in order,
 * through the page converter into a list of wrapper pages.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import ocr.OcrResult

@Keep
data class SBDWrapperOcrResult internal constructor(
    // the entire recognized text in all pages.
    val plainText: String,

    // list of the detected pages.
    val pages: List<SBDWrapperOcrPage>,

) {

    companion object {
        fun fromNativeOcrResult(nativeResult: OcrResult): SBDWrapperOcrResult {
            return SBDWrapperOcrResult(
                plainText = nativeResult.plainText(),
                pages = nativeResult.pages.map { page ->
                    SBDWrapperOcrPage.fromNativeOcrPage(page)
                }
            )
        }
    }
}
