package app.injection

import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.docprocessing.DraftDocumentProcessor
import io.gallero.sdk.entity.DocumentDraft
import java.io.File

// Used without a valid license: returns the draft's document and pages without processing them
class UnlicensedDraftProcessor : DraftDocumentProcessor {

    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        // Returns the draft's own document and pages as they are. Nothing is composed or written.
        return DocumentProcessingResult(documentDraft.document, documentDraft.pages, File("/"))
    }
}
