package io.gallero.sdk.tiff

import android.content.Context
import android.graphics.Bitmap
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiff.JniTiffGenerator
import java.io.File
import java.io.IOException

/**
 * Builds a multi-page TIFF in memory with the native generator, then writes the bytes through
 * fileIOProcessor. Failures return false, and IOExceptions are logged rather than rethrown.
 */
class TiffWriter(private val context: Context, private val fileIOProcessor: FileIOProcessor) {

    private val jniTiffGenerator = JniTiffGenerator()
    private val logger: Logger = LoggerProvider.getLogger()

    fun writeDocument(document: Document, outputFileUri: File?, parameters: TiffGeneratorParameters): Boolean {
        return try {
            // With encryption on, page files are not read by path; decoded page images are used
            // instead. Any page without an image aborts the whole document.
            if (fileIOProcessor.useEncryption) {
                // We need to decrypt our source image files first:
                val images = document.pages.map { page ->
                    page.documentImage
                    ?: throw IOException("Tiff generation failed! One of the source images files not found.")
                }
                writeBitmaps(
                    images.toTypedArray(),
                    outputFileUri ?: document.tiffUri.toFile(),
                    parameters
                )
            } else {
                // We can use source image files as is:
                val imageFiles = document.pages.map { page -> page.documentFileUri.toFile() }
                writeImageFiles(
                    imageFiles.toTypedArray(),
                    fileIOProcessor.useEncryption,
                    outputFileUri ?: document.tiffUri.toFile(),
                    parameters
                )
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Generates multi-page TIFF File from input image Files.
     *
     * @param sourceImages the input image files
     * @param isEncrypted boolean flag set to true if the input image files are encrypted
     * @param targetFile the output TIFF file
     * @param parameters the TIFF generation parameters
     * @param binarize the binarization mode applied to each page
     * @return Returns true on success
     */
    fun writeImageFiles(
        sourceImages: Array<File>,
        isEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        return try {
            if (isEncrypted) {
                // We need to decrypt our source image files first:
                val images = sourceImages.map { inputImageFile ->
                    fileIOProcessor.readImage(inputImageFile, null)
                        ?: throw IOException("Tiff generation failed! One of the source images files not found.")
                }
                // The binarize argument is not forwarded here; writeBitmaps passes 0 for every
                // page.
                return writeBitmaps(images.toTypedArray(), targetFile, parameters)
            } else {
                // We can use source image files as is:

                val isBeginOk = jniTiffGenerator.beginGenerationToBuffer(parameters)
                if (isBeginOk) {
                    for (inputImageFile in sourceImages) {
                        // The first page that fails to add ends generation with false, and nothing
                        // is written to targetFile.
                        if (!jniTiffGenerator.addPageFromFile(inputImageFile.absolutePath, binarize)) {
                            return false
                        }
                    }

                    // A null buffer is taken to mean the license lacks TIFF generation. It
                    // surfaces as a logged IOException and a false result.
                    val resultBuffer = jniTiffGenerator.endGenerationToBuffer() ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
                    fileIOProcessor.write(resultBuffer, targetFile)
                    return true
                }
                false
            }

        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    fun writeBitmaps(images: Array<Bitmap>, targetFile: File, parameters: TiffGeneratorParameters): Boolean {
        try {
            val isBeginOk = jniTiffGenerator.beginGenerationToBuffer(parameters)
            if (isBeginOk) {
                for (image in images) {
                    if (!jniTiffGenerator.addPageFromBitmap(image, 0)) {
                        return false
                    }
                }
                val resultBuffer = jniTiffGenerator.endGenerationToBuffer()
                    ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
                fileIOProcessor.write(resultBuffer, targetFile)
                return true
            }
            return false
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }
    }
}
