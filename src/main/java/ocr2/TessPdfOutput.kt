package ocr2

import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.WriteFile
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import java.io.File

/**
 * The PDF output kept for the caller that the Tesseract library gives only as files: the renderer
 * writes to a temporary file, which getOutputBuffer reads back and deletes.
 */
private class BufferedPdfRenderer(api: TessBaseAPI, val outputBase: File) : TessPdfRenderer(api, outputBase.path)

internal fun TessPdfRenderer(api: TessBaseAPI): TessPdfRenderer =
        BufferedPdfRenderer(api, File.createTempFile("ocrpdf_", "").apply { delete() })

/**
 * The whole PDF of a renderer made by TessPdfRenderer(api), once endDocument has run.
 */
internal fun TessBaseAPI.getOutputBuffer(renderer: TessPdfRenderer): ByteArray {
    val file = File((renderer as BufferedPdfRenderer).outputBase.path + ".pdf")
    return file.readBytes().also { file.delete() }
}

/**
 * Recognizes imageToProcess and shows imageToWrite on the PDF page; the library takes the shown
 * image only as a file, so it is written to a temporary one for the call.
 */
internal fun TessBaseAPI.addPageToDocument(imageToProcess: Pix, imageToWrite: Pix, renderer: TessPdfRenderer): Boolean {
    val imageFile = File.createTempFile("ocrpdf_", ".png")
    try {
        return WriteFile.writeImpliedFormat(imageToWrite, imageFile) && addPageToDocument(imageToProcess, imageFile.path, renderer)
    } finally {
        imageFile.delete()
    }
}
