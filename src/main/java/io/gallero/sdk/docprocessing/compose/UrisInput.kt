/*
 * Carries image file URIs to compose, with a flag saying whether those files are encrypted.
 */
package io.gallero.sdk.docprocessing.compose

import android.net.Uri
import io.gallero.pdf.model.PdfConfiguration
import java.io.File

internal data class UrisInput(
    val uris: List<Uri>,
    /**
     * True if the [uris] files are encrypted
     */
    val inputEncrypted: Boolean = false,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    /**
     * Size is the URI count, so three URIs give size 3 and JpegComposer rejects them.
     */
    override val size: Int
        get() = uris.size
}
