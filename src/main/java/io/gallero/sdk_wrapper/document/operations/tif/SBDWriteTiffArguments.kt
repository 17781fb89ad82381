/*
 * Gson-parsed input listing image URIs and TIFF settings, plus a bitmap array decoded lazily from
 * those URIs.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDWriteTiffArguments(
    val imageFileUris: List<String> = emptyList(),
    val configuration: TiffGeneratorParameters = TiffGeneratorParameters.default()
) {

    /**
     * Marked transient so that Gson neither reads nor writes the delegate. Decoding runs once, on
     * first access, and the array is cached after that.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: Array<Bitmap> by lazy {
        if (imageFileUris.isEmpty()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Please send at least one imageFileUri.")
        }
        imageFileUris.map {
            val nonNullUri = it.toValidUriOrNull()
                ?: throw SBExceptions.SBWrapperUriParsingError()
            // Any entry that fails to parse or decode aborts the whole array with a parsing error.
            nonNullUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }.toTypedArray()
    }
}
