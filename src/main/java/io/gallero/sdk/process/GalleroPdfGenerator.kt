/*
 * Builds PDF files from three kinds of source: a stored Document's pages, legacy Page collections,
 * or image URIs. Each source can go either through SimpleComposer for a plain PDF or through
 * DocumentOcrTask for a PDF with recognized text. Plain paths pass through private generate
 * overloads that return false when the PDFCreation license is missing. OCR paths first call
 * checkOcrFeaturePackage, and the OcrConfig variants then call checkMissingLangs; both throw
 * instead of returning. URI inputs are split by scheme: content URIs are resolved into local files
 * that are deleted in a finally block, and the other URIs are resolved to paths and parsed back
 * into URIs.
 */
package io.gallero.sdk.process

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import blobstore.BlobFileManager
import app.injection.ModuleDependencyChecker
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.model.Page as OcrPage
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.FileChooserUtils
import licensing.LicenseFeature
import ocr.DefaultOcrProcessor
import ocr.EngineConfig
import ocr.EngineConfig.OcrConfig
import ocr.Language
import ocrdata.OcrStatus
import ocr2.DocumentOcrTask
import ocr2.OcrSettings
import ocr2.PdfOcrRenderer
import java.io.File
import java.util.UUID

/**
 * All collaborators are constructor-injected vals shared by every call. No per-call state is kept
 * in fields, so each method builds its own entity Document and, for OCR, its own DocumentOcrTask.
 */
class GalleroPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrGenerator: PdfOcrRenderer,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val blobManager: BlobFileManager,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager
) : PdfGenerator {

    /**
     * Wraps the source in an entity Document that reuses the source uuid, then delegates to the
     * Document-based generate. That returns false only when unlicensed. Exceptions from composing
     * propagate, because that overload has no catch.
     */
    override fun generateFromDocument(
        sourceDocument: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ): Boolean {
        // Example: uuid "abc" with 3 pages gives id "abc", name "abc.pdf" and pagesCount 3.
        val destinationDocument = io.gallero.sdk.entity.Document().apply {
            id = sourceDocument.uuid
            name = "${sourceDocument.uuid}.pdf"
            pagesCount = sourceDocument.pageCount
        }

        return generate(sourceDocument, outputFile, destinationDocument, pdfConfig)
    }

    /**
     * Loose pages have no owning document, so a random UUID becomes both the id and the file name
     * stem. Errors from composing propagate, as in the Document overload.
     */
    override fun generateFromPages(pages: Array<Page>, outputFile: File, pdfConfig: PdfConfiguration): Boolean {
        val document = io.gallero.sdk.entity.Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = pages.size
        }

        return generate(pages, outputFile, document, pdfConfig)
    }

    /**
     * sourceFilesEncrypted is honored only when no content URI resolves to a file. Any Throwable
     * raised while composing is caught by the matching generate overload and reported as false.
     */
    override fun generateFromUris(
        imageFileUris: Array<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Boolean {
        val document = io.gallero.sdk.entity.Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = imageFileUris.size
        }

        return generate(imageFileUris, outputFile, document, sourceFilesEncrypted, pdfConfig)
    }

    /**
     * Takes already-recognized text: it passes an empty language set and the caller's
     * sourceOcrPages, and gives no engine mode. Success means recognize() produced a non-null
     * document. Exceptions, including the feature-package check, reach the caller.
     */
    override fun generateWithOcrPagesFromPages(
        pages: List<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): Boolean {
        checkOcrFeaturePackage()

        // recognize() runs synchronously on the calling thread. The pending entity from
        // getPendingDocument has a fresh random id and PENDING status, independent of the pages
        // given.
        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.PagesInput(
                pages = pages,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        ).recognize().document != null
    }

    /**
     * Runs an OCR engine over legacy pages, using the languages and engine mode from ocrConfig,
     * and writes to outputFile.
     */
    override fun generateWithOcrFromPages(
        pages: List<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrConfig
    ): Boolean {
        checkOcrFeaturePackage()
        // This runs after the package check. It throws LanguageNotFoundException before any OCR
        // work when a requested language is absent, unless the engine is GALLERO_OCR.
        checkMissingLangs(ocrConfig)

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.PagesInput(
                pages = pages,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        ).recognize().document != null
    }

    /**
     * Page image URIs come from each stored page's documentFileUri. They are read with
     * fileIOProcessor.useEncryption, because stored pages follow the processor's encryption
     * setting rather than a caller flag.
     */
    override fun generateWithOcrPagesFromDocument(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): Boolean {
        checkOcrFeaturePackage()

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        ).recognize().document != null
    }

    /**
     * Same URI source as the sourceOcrPages variant above, but recognition is driven by
     * ocrConfig's languages and engine mode.
     */
    override fun generateWithOcrFromDocument(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrConfig
    ): Boolean {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        ).recognize().document != null
    }

    /**
     * Returns the file that recognize() reports, or null when anything inside the try throws.
     * checkOcrFeaturePackage runs before the try, so its IllegalStateException reaches the caller
     * rather than becoming null.
     */
    override fun generateWithOcrPagesFromUris(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): File? {
        checkOcrFeaturePackage()

        // Starts empty so the finally block can run even if resolution throws before assignment;
        // in that case it deletes nothing.
        var uriSourcesFiles = emptyList<File>()

        try {
            // Content URIs are resolved to local paths through FileChooserUtils. mapNotNull drops
            // any URI whose path comes back null, so such an image is left out of the PDF without
            // an error.
            uriSourcesFiles = imageFileUris.filter { it.scheme?.startsWith("content") == true }.mapNotNull {
                FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { File(it) }
            }

            // Non-content URIs are resolved too and parsed back from the path. Content-derived
            // files are appended after them, so page order can differ from input order. Example:
            // [content A, file B, content C] yields [B, A, C].
            val pages = imageFileUris
                .filterNot { it.scheme?.startsWith("content") == true }
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }

            // As in the ocrConfig variants, encryptedInput switches to
            // fileIOProcessor.useEncryption once any content-resolved file exists.
            return DocumentOcrTask(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = emptySet(),
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),

                DefaultOcrProcessor.UrisInput(
                    uris = pages.plus(uriSourcesFiles.map { it.toUri() }),
                    encryptedInput = if (uriSourcesFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                    sourceOcrPages = sourceOcrPages
                )
            ).recognize().file

        } catch (e: Throwable) {
            // Any failure, including one from recognize(), is reported as null; the cause is not
            // passed on.
            return null
        } finally {
            // Files resolved from content URIs are removed once the PDF is done
            uriSourcesFiles.forEach { it.delete() }
        }
    }

    /**
     * Both checks run before the try. A missing license or package throws IllegalStateException,
     * and a missing language throws LanguageNotFoundException, instead of returning null.
     */
    override fun generateWithOcrFromUris(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrConfig
    ): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)

        var uriSourcesFiles = emptyList<File>()

        try {
            uriSourcesFiles = imageFileUris.filter { it.scheme?.startsWith("content") == true }.mapNotNull {
                FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { File(it) }
            }

            val pages = imageFileUris
                .filterNot { it.scheme?.startsWith("content") == true }
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }

            // Apart from using ocrConfig's languages and engine mode instead of sourceOcrPages,
            // the input is built exactly as in the sourceOcrPages URI variant.
            return DocumentOcrTask(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),

                DefaultOcrProcessor.UrisInput(
                    uris = pages.plus(uriSourcesFiles.map { it.toUri() }),
                    encryptedInput = if (uriSourcesFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile
                )
            ).recognize().file

        } catch (e: Throwable) {
            return null
        } finally {
            // Deleting in finally removes the resolved content files on success and on failure
            // alike.
            uriSourcesFiles.forEach { it.delete() }
        }
    }

    /**
     * Writes to the document's own pdfUri. androidx toFile requires a file-scheme URI and throws
     * IllegalArgumentException otherwise. That exception is not caught here.
     */
    override fun generateWithOcrPagesFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): Boolean {
        checkOcrFeaturePackage()

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = document.pdfUri.toFile(),
                sourceOcrPages = sourceOcrPages
            )
        ).recognize().document != null
    }

    /**
     * Same target as the overload above, document.pdfUri as a file, with recognition configured by
     * ocrConfig.
     */
    override fun generateWithOcrFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrConfig
    ): Boolean {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = document.pdfUri.toFile()
            )
        ).recognize().document != null
    }

    /**
     * Regenerates the PDF at the source document's own pdfUri, using the same entity naming and
     * license gate as the outputFile overload.
     */
    override fun generateFromDocument(
        sourceDocument: Document,
        pdfConfig: PdfConfiguration
    ): Boolean {
        val destinationDocument = io.gallero.sdk.entity.Document().apply {
            id = sourceDocument.uuid
            name = "${sourceDocument.uuid}.pdf"
            pagesCount = sourceDocument.pageCount
        }

        return generate(
            sourceDocument,
            sourceDocument.pdfUri.toFile(),
            destinationDocument,
            pdfConfig
        )
    }

    /**
     * documentStoreStrategy chooses the destination from the new id and name. takeIf returns that
     * file only when generate reports true, so an unlicensed call yields null. Composer exceptions
     * still propagate.
     */
    override fun generateFromPages(pages: Array<Page>, pdfConfig: PdfConfiguration): File? {
        val document = io.gallero.sdk.entity.Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = pages.size
        }

        return documentStoreStrategy.getDocumentFile(
            document.id,
            document.name
        ).takeIf { generate(pages, it, document, pdfConfig) }
    }

    /**
     * Like the Array<Page> variant, but the URI generate overload catches every Throwable. Both a
     * missing license and a composing failure therefore yield null.
     */
    override fun generateFromUris(
        imageFileUris: Array<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): File? {
        val document = io.gallero.sdk.entity.Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = imageFileUris.size
        }

        return documentStoreStrategy.getDocumentFile(
            document.id,
            document.name
        ).takeIf { generate(imageFileUris, it, document, sourceFilesEncrypted, pdfConfig) }
    }

    /**
     * No outputFile is given to PagesInput. The returned file is whatever recognize() reports, and
     * it may be null.
     */
    override fun generateWithOcrPagesFromPages(
        pages: List<Page>,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): File? {
        checkOcrFeaturePackage()

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.PagesInput(
                pages = pages,
                pdfConfig = pdfConfig,
                sourceOcrPages = sourceOcrPages
            )
        ).recognize().file
    }

    /**
     * Engine-driven counterpart of the variant above: ocrConfig supplies the languages and engine
     * mode, and the result is recognize().file.
     */
    override fun generateWithOcrFromPages(pages: List<Page>, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)

        return DocumentOcrTask(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            document = getPendingDocument(),

            DefaultOcrProcessor.PagesInput(
                pages = pages,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig
            )
        ).recognize().file
    }

    /**
     * Same content and non-content split, page ordering and cleanup as the outputFile variants.
     * The output location is left to DocumentOcrTask.
     */
    override fun generateWithOcrFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrConfig
    ): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)

        var uriSourcesFiles = emptyList<File>()

        try {
            uriSourcesFiles = imageFileUris.filter { it.scheme?.startsWith("content") == true }.mapNotNull {
                FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { File(it) }
            }

            val pages = imageFileUris
                .filterNot { it.scheme?.startsWith("content") == true }
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }

            // Both checks ran before the try, so only resolution and recognition failures here
            // become null.
            return DocumentOcrTask(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),

                DefaultOcrProcessor.UrisInput(
                    uris = pages.plus(uriSourcesFiles.map { it.toUri() }),
                    encryptedInput = if (uriSourcesFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig
                )
            ).recognize().file

        } catch (e: Throwable) {
            return null
        } finally {
            uriSourcesFiles.forEach { it.delete() }
        }
    }

    /**
     * sourceOcrPages counterpart of the variant above. The feature-package check still runs
     * outside the try and can throw.
     */
    override fun generateWithOcrPagesFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<OcrPage>
    ): File? {
        checkOcrFeaturePackage()

        var uriSourcesFiles = emptyList<File>()

        try {
            uriSourcesFiles = imageFileUris.filter { it.scheme?.startsWith("content") == true }.mapNotNull {
                FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { File(it) }
            }

            val pages = imageFileUris
                .filterNot { it.scheme?.startsWith("content") == true }
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }

            // An empty language set is passed because recognized text comes from sourceOcrPages.
            return DocumentOcrTask(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = emptySet(),
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),

                DefaultOcrProcessor.UrisInput(
                    uris = pages.plus(uriSourcesFiles.map { it.toUri() }),
                    encryptedInput = if (uriSourcesFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption,
                    pdfConfig = pdfConfig,
                    sourceOcrPages = sourceOcrPages
                )
            ).recognize().file

        } catch (e: Throwable) {
            return null
        } finally {
            uriSourcesFiles.forEach { it.delete() }
        }
    }

    /**
     * Reports the OCR language data that blobManager lists as present. checkMissingLangs subtracts
     * this set from the requested one.
     */
    private fun getInstalledLanguages(): Set<Language> {
        return blobManager.listOcrDataTypes()
    }

    /**
     * Composes a stored document's page images into outputFile. Encryption follows
     * fileIOProcessor.useEncryption, because the pages belong to stored documents.
     */
    private fun generate(
        sourceDocument: Document,
        outputFile: File,
        legacyDocument: io.gallero.sdk.entity.Document,
        pdfConfig: PdfConfiguration
    ): Boolean {
        // A missing PDFCreation license is reported as false, unlike the OCR checks, which throw.
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false

        simpleComposer.composeDocument(
            document = legacyDocument,
            input = UrisInput(
                sourceDocument.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                pdfConfig,
                outputFile
            )
        )

        return true
    }

    /**
     * Converts the array to the list PagesInput expects and composes it into outputFile. Composer
     * exceptions propagate.
     */
    private fun generate(
        pages: Array<Page>,
        outputFile: File,
        document: io.gallero.sdk.entity.Document,
        pdfConfig: PdfConfiguration
    ): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false

        simpleComposer.composeDocument(
            document = document,
            input = PagesInput(
                pages = pages.toList(),
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )

        return true
    }

    /**
     * The only plain-PDF path that catches errors. Any Throwable after the license check becomes
     * false.
     */
    private fun generate(
        imageFileUris: Array<Uri>,
        outputFile: File,
        document: io.gallero.sdk.entity.Document,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false

        // A mutable list, filled through addAll, so the finally block sees every file resolved
        // before a later step failed.
        val filesLocal = mutableListOf<File>()

        try {
            filesLocal.addAll(
                imageFileUris.filter { it.scheme?.startsWith("content") == true }.mapNotNull {
                    FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { File(it) }
                }
            )

            simpleComposer.composeDocument(
                document = document,
                input = UrisInput(
                    imageFileUris
                        .filterNot { it.scheme?.startsWith("content") == true }
                        .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
                        .plus(filesLocal.map { Uri.fromFile(it) }),
                    if (filesLocal.isEmpty().not()) fileIOProcessor.useEncryption else sourceFilesEncrypted,
                    pdfConfig,
                    outputFile
                )
            )

            return true
        } catch (e: Throwable) {
            // Failures in path resolution or in composeDocument both land here; the cause is not
            // reported.
            return false
        } finally {
            // Files resolved from content URIs are removed once the PDF is done
            filesLocal.forEach { it.delete() }
        }
    }

    /**
     * Throws IllegalStateException when feature package 2 is unavailable or the silent OCR license
     * check fails. The package check comes first and short-circuits the license query.
     */
    private fun checkOcrFeaturePackage() {
        if (!ModuleDependencyChecker.isPackage2Available() ||
            !sapManager.checkLicenseStatusSilently(LicenseFeature.OCR)) throw IllegalStateException(
            "OCR feature is not available. Please check your license. and make sure that you use feature package >=2 ."
        )
    }

    private fun checkMissingLangs(ocrConfig: OcrConfig) {
        // Language data is checked only for engines other than GALLERO_OCR. Example: with
        // requested {A, B} and installed {A}, the missing set is {B} and the call throws.
        if (ocrConfig.engineMode != EngineConfig.EngineMode.GALLERO_OCR) {
            // Set difference of requested minus installed languages. An empty request, or one
            // fully installed, never throws.
            val missingLanguages = ocrConfig.languages - getInstalledLanguages()

            if (missingLanguages.isNotEmpty()) {
                // The message starts with the missing set's string form, so the caller can see
                // which languages were absent.
                throw LanguageNotFoundException("$missingLanguages Provided set of languages was not " +
                        "presented on device")
            }
        }
    }

    /**
     * Builds a fresh entity on each call with a random UUID, a "<id>.pdf" name and PENDING OCR
     * status. Unlike the plain paths, it sets no pagesCount.
     */
    private fun getPendingDocument(): io.gallero.sdk.entity.Document = io.gallero.sdk.entity.Document().apply {
        id = UUID.randomUUID().toString()
        name = "$id.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    companion object {
        private const val CACHE_DIR = "galleroPdfRenderer"
    }
}
