package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri

import androidx.annotation.Keep

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

import java.io.File

@Keep
data class SBDCreatePdfArguments(

    // imageFileUris are the URIs to the image files that serve as input for the PDF generation.
    private val imageFileUris: List<String> = emptyList(),

    // the configurations of the PDF created.
    val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),

    // the OCR configurations to execute on the resulting PDF document.
    val ocrConfiguration: SBDOcrConfiguration? = null,

    // true if imageFiles are encrypted and need to be decrypted.
    val encryptedImageFiles: Boolean = false

) {

    @Transient
    private var deleteTmpImageFiles: MutableList<File> = mutableListOf()

    /**
     * Built once, on first read. That first read copies each non-file URI into a temporary file.
     */
    @delegate:Transient
    val imageUris: List<Uri> by lazy {
        // Strings that are not a valid URI are dropped without any error.
        imageFileUris.mapNotNull { uriStr ->
            // first check if its real Uri or file path.
            uriStr.toValidUriOrNull()
        }.mapNotNull { uri ->
            if (uri.scheme != "file") {
                // This fails if SBWrapper.application has not been set.
                val cr = SBWrapper.application!!.contentResolver
                val file = uri.contentToFile(cr)
                // Copies are tracked here so they can be removed later. File URIs are used in
                // place and never deleted.
                deleteTmpImageFiles.add(file)
                Uri.fromFile(file)
            } else {
                uri
            }
        }
    }

    /**
     * Call this after the PDF is created. It does not clear the list.
     */
    fun deleteTmpImageFiles() {
        if (deleteTmpImageFiles.isNotEmpty()) {
            try {
                deleteTmpImageFiles.forEach { file ->
                    file.delete()
                }
            } catch (e: Exception) {
                // temporary files that cannot be deleted are left behind
            }
        }
    }
}
