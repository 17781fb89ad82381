/*
 * Maps the PDF extraction JSON arguments and lazily resolves the PDF path to a File, copying
 * non-file URIs into a temporary file that is deleted later.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.content.ContentResolver
import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File

@Keep
data class SBWrapperExtractFromPdfArguments(
    private val pdfFilePath: String = "",
    val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    val quality: Int = 90,
    val scaling: Float = 2f,
) {
    /**
     * Resolved on first access only. File-scheme URIs are used directly, and any other scheme is
     * copied through the application's content resolver. An unparsable path or a null file throws.
     */
    @get:Throws(SBExceptions.SBWrapperUriParsingError::class)
    @delegate:Transient
    val pdfFile: File by lazy {
        pdfFilePath.toValidUriOrNull()?.let { uri ->
            val file = when (uri.scheme) {
                ContentResolver.SCHEME_FILE -> {
                    uri.toFile()
                }
                else -> {
                    // content copied to a temporary file, removed later
                    deleteTmpPdfFile = true
                    uri.contentToFile(
                        SBWrapper.application!!.contentResolver
                    )
                }
            }
            if (file == null) {
                throw SBExceptions.SBWrapperUriParsingError()
            }
            file
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }

    /**
     * Set as a side effect of resolving pdfFile, so it is true only after a copy was attempted.
     */
    @Transient
    private var deleteTmpPdfFile: Boolean = false

    /**
     * Reads pdfFile only when the flag is set; any exception from resolving or deleting the file
     * is caught and ignored.
     */
    fun deleteTmpPdfFile() {
        if (deleteTmpPdfFile) {
            try {
                pdfFile.delete()
            } catch (e: Exception) {
            }
        }
    }
}
