/*
 * Carries the parameters for adding a page to a document, filled in by Gson or by the shown
 * defaults. It decodes the referenced image into a bitmap only when the bitmap is first asked for.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDAddPageOnDocumentParams(
    val documentID: String = "",
    private val imageFileUri: String = "",
    val documentDetection: Boolean = true,
    val filters: List<ParametricFilter>? = null,
    val index: Int? = null
) {
    /**
     * Transient keeps Gson away from the lazy delegate. The first read decodes the image and
     * throws SBWrapperUriParsingError on failure; a lazy that throws stays uninitialized, so the
     * next read tries again.
     */
    @delegate:Transient
    val imageFileUriAsBitmap: Bitmap by lazy {
        val imageFileUriParsed = imageFileUri.toValidUriOrNull()
        val imageBitmap =
            imageFileUriParsed?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
        if (imageBitmap == null) {
            throw SBExceptions.SBWrapperUriParsingError()
        }
        imageBitmap
    }
}
