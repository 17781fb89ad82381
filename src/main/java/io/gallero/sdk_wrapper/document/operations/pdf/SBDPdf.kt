/*
 * Builds PDF files from a list of image URIs or from a stored document, optionally with OCR, and
 * reports the file URI as JSON through a result delegate. Each public entry point first checks the
 * license, then hands a lambda to SBWrapper.runFunction. The lambda parses the JSON with gson,
 * validates it synchronously and queues generation on SBWrapper.threadPool. On that worker thread,
 * OCR generation runs when an OCR configuration is present, and plain generation runs when it is
 * absent or returns null. The result or any exception is posted back on the main thread, and the
 * support functions fall back to PdfConfiguration.default() when no configuration is given.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import ocr.EngineConfig.OcrConfig
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import org.json.JSONObject

object SBDPdf {

    /**
     * Create PDF method
     * @param argsAsJson JSONObject argument, that can be converted into SBDCreatePdfArguments.class
     * @param resultDelegate SBResultDelegate
     */
    @JvmStatic
    fun create(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // rejects the call when no license info is available
        val license = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Validation failures are thrown from this lambda itself, before any background work is
        // queued, so they never reach the worker's catch block.
        val createPdf = {
            val arguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDCreatePdfArguments::class.java)

            if (arguments.imageUris.isEmpty()) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            }
            if (arguments.ocrConfiguration?.invalidLanguageList() == true) {
                // Temp image files are removed here because the finally block that otherwise
                // deletes them only exists inside the queued work, which has not started yet.
                arguments.deleteTmpImageFiles()
                throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            }

            SBWrapper.threadPool.execute {
                try {
                    // OCR generation is tried first, plain generation is the fallback
                    val generatedPdfUri: File? = arguments.ocrConfiguration?.let { ocrConfiguration ->
                        createOcrFileFromUris(
                            imageUris = arguments.imageUris,
                            encryptedImageFiles = arguments.encryptedImageFiles,
                            pdfConfig = arguments.pdfConfiguration,
                            ocrConfiguration = ocrConfiguration
                        )
                    } ?: createFileFromUris(
                        imageUris = arguments.imageUris,
                        encryptedImageFiles = arguments.encryptedImageFiles,
                        pdfConfig = arguments.pdfConfiguration
                    )

                    // A null file and a JSON conversion that yields null both fall through to the
                    // throw below, so the delegate receives a failure instead of a result.
                    if (generatedPdfUri != null) {
                        val result: Any = SBDCreatePdfResult(pdfFileUri = Uri.fromFile(generatedPdfUri).toString())
                        SBWrapper.gson.toJSONObject(result)?.let { json ->
                            SBResultDelegate.sendResultOnMainThread(resultDelegate, json)
                            // Leaves the worker lambda without reaching the throw below; the
                            // finally block still runs and deletes the temp files.
                            return@execute
                        }
                    }
                    throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create PDF from the given images: ${arguments.imageUris.joinToString(", ")}")
                } catch (e: Exception) {
                    // Catches generator exceptions as well as the wrapper's own "Cannot create
                    // PDF" throw, so every failure on the worker thread ends up at the delegate.
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                } finally {
                    // Runs after success and failure alike, so temp image files never outlive the
                    // background attempt.
                    arguments.deleteTmpImageFiles()
                }
            }
        }
        SBWrapper.runFunction(
            licenseInfo = license,
            resultDelegate = resultDelegate,
            task = createPdf
        )
    }

    /**
     * Create PDF from documentID method
     * @param paramsAsJson JSONObject argument, that can be converted into SBDPdfFromDocumentParams.class
     * @param resultDelegate SBResultDelegate
     */
    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val license = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The document operation itself runs on SBWrapper.threadPool
        val createPdfFromDocument = {

            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDPdfFromDocumentParams::class.java)

            // Validation
            params.ocrConfiguration?.apply {
                if (this.invalidLanguageList()) {
                    throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
                }
            }

            SBWrapper.threadPool.execute {
                try {
                    // A missing document becomes SBDocumentNotFound, which the catch below reports
                    // to the delegate as a failure.
                    val document = SBDWrapper.documentApi.loadDocument(params.documentID) ?: throw SBExceptions.SBDocumentNotFound(params.documentID)

                    // OCR generation is tried first, plain generation is the fallback
                    val generatedPdfFile: File? = params.ocrConfiguration?.let { ocrConfiguration ->
                        createOcrFileFromDocument(
                            document,
                            params.pdfConfiguration,
                            ocrConfiguration
                        )
                    } ?: createFileFromDocument(document, params.pdfConfiguration)

                    // Unlike the URI path, this path also requires the file to exist on disk
                    // before reporting success.
                    if (generatedPdfFile != null && generatedPdfFile.exists()) {
                        val result: Any = SBDCreatePdfResult(pdfFileUri = Uri.fromFile(generatedPdfFile).toString())
                        SBResultDelegate.sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(result))
                    } else {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create PDF from the given document with ID: ${params.documentID}")
                    }

                } catch (exception: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
                }
            }
        }

        SBWrapper.runFunction(
            licenseInfo = license,
            resultDelegate = resultDelegate,
            task = createPdfFromDocument
        )
    }

    // Support functions for PDF creating
    @Throws(IOException::class, GeneralSecurityException::class)
    fun createFileFromDocument(document: Document, pdfConfig: PdfConfiguration?): File? =
        if (SBDWrapper.pdfGenerator.generateFromDocument(document, pdfConfig ?: PdfConfiguration.default())) {
            // The generator writes to the document's own pdfUri, so that location is returned;
            // toFile only accepts a file-scheme URI and throws for any other scheme.
            document.pdfUri.toFile()
        } else null

    @Throws(IOException::class, GeneralSecurityException::class)
    fun createOcrFileFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration?,
        ocrConfiguration: SBDOcrConfiguration
    ): File? {
        // Language entries that are null are dropped and duplicates collapse in the set, so ["de",
        // null, "de"] becomes {"de"}; a false result from the generator yields null, which lets
        // the caller fall back to plain generation.
        return if (SBDWrapper.pdfGenerator.generateWithOcrFromDocument(
                document,
                pdfConfig ?: PdfConfiguration.default(),
                OcrConfig(ocrConfiguration.engineMode, ocrConfiguration.languages.filterNotNull().toSet())
            )
        ) document.pdfUri.toFile() else null
    }

    /**
     * Returns the generator's file unchanged; a null result makes the caller report failure.
     */
    @Throws(IOException::class)
    fun createFileFromUris(
        imageUris: List<Uri>,
        encryptedImageFiles: Boolean,
        pdfConfig: PdfConfiguration?,
    ): File? {
        // The generator takes an array here, so the list is copied with toTypedArray.
        return SBDWrapper.pdfGenerator.generateFromUris(imageUris.toTypedArray(), encryptedImageFiles, pdfConfig ?: PdfConfiguration.default())
    }

    fun createOcrFileFromUris(
        imageUris: List<Uri>,
        encryptedImageFiles: Boolean,
        pdfConfig: PdfConfiguration?,
        ocrConfiguration: SBDOcrConfiguration
    ): File? {
        // Unlike the plain variant, the URI list is passed as a list, and the OCR languages are
        // filtered and deduplicated the same way as in the document path.
        return SBDWrapper.pdfGenerator.generateWithOcrFromUris(
            imageUris, encryptedImageFiles,
            pdfConfig ?: PdfConfiguration.default(),
            OcrConfig(ocrConfiguration.engineMode, ocrConfiguration.languages.filterNotNull().toSet())
        )
    }
}
