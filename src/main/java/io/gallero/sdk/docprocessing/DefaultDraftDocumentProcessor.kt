/*
 * Turns a DocumentDraft into a finished document. First it makes sure the document's storage
 * directory exists. Next it has the ComposerFactory pick a composer for the document, and that
 * composer writes the draft pages using the draft's PdfConfiguration. After that the
 * ProcessorMonitor is notified. The returned result bundles the document, the pages and the file
 * path from DocumentStoreStrategy. IOException and GeneralSecurityException from any step
 * propagate to the caller, and no later step runs.
 */
package io.gallero.sdk.docprocessing

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.IOException
import java.security.GeneralSecurityException

internal class DefaultDraftDocumentProcessor(
        val documentStoreStrategy: DocumentStoreStrategy,
        val composerFactory: ComposerFactory,
        val documentProcessorMonitor: ProcessorMonitor<Document>
) : DraftDocumentProcessor {

    val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class, GeneralSecurityException::class)
    fun composeDraftPages(document: Document, pages: List<io.gallero.sdk.persistence.page.legacy.Page>, pdfConfig: PdfConfiguration) {
        // The directory is created before composing, so the composer has a place to write its
        // output.
        documentStoreStrategy.ensureDocumentDirectory(document.id)
        val composer = composerFactory.composerForDocument(document)
        logger.d("Processing", "(" + document.name + ") Using composer: " + composer::class.java.simpleName)
        composer.composeDocument(document, PagesInput(pages, pdfConfig))
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val document = documentDraft.document
        composeDraftPages(document, documentDraft.pages, documentDraft.pdfConfig)
        // The monitor runs only after composing. A monitor such as DocumentProcessorMonitor reads
        // the written file's length, so it must see the finished output.
        documentProcessorMonitor.onProcessed(document)

        return DocumentProcessingResult(document, documentDraft.pages, documentStoreStrategy.getDocumentFile(document.id, document.name))
    }

}
