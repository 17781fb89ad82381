/*
 * Holds the OCR request after Gson parsing: image URI strings and the OCR configuration. Every
 * parameter has a default, so missing JSON fields fall back to an empty list and a default
 * configuration.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDPerformOcrArguments(
    private val imageFileUris: List<String> = emptyList(),
    val ocrConfiguration: SBDOcrConfiguration = SBDOcrConfiguration()
) {
    /**
     * The transient delegate keeps Gson from serializing this field. Kotlin's lazy caches only a
     * successful result, so after a thrown error the next access decodes again.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        // A URI that fails to parse or decode makes the whole list throw SBWrapperUriParsingError.
        imageFileUris.map { imageFileUriAsString ->
            imageFileUriAsString.toValidUriOrNull()
                ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}
