/*
 * Gson-mapped result that holds the extracted image URI strings for the DS SDK type.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBImagesFromPdfResult(val imageFilesUrls: List<String>)
