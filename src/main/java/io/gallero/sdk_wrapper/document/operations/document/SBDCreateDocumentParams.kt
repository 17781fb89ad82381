/*
 * Carries the parameters for creating a document from several images, filled in by Gson or by the
 * shown defaults. It decodes every image URI into a bitmap the first time the list is read.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDCreateDocumentParams(
    private val imageFileUris: List<String> = listOf(),
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true
)
{
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        // Decodes the URIs in list order and throws SBWrapperUriParsingError at the first one that
        // fails, so no partial list is returned. An empty URI list yields an empty bitmap list
        // without any decoding.
        imageFileUris.map {
            val imageFileUriParsed = it.toValidUriOrNull()
            val bitmap = imageFileUriParsed?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            if (bitmap == null) {
                throw SBExceptions.SBWrapperUriParsingError()
            }
            bitmap
        }
    }
}
