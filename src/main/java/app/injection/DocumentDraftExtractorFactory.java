package app.injection;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

/**
 * Builds one DocumentDraftExtractor from a CombinedDocumentDraftExtractor and a
 * MultipleDocumentsDraftExtractor via createDocumentDraftExtractor.
 */
public final class DocumentDraftExtractorFactory implements Nc.g_2 {
    public final Qf.a_2 combinedExtractorProvider;
    public final Qf.a_2 multipleDocumentsExtractorProvider;
    public final ServiceComponent module;

    public DocumentDraftExtractorFactory(ServiceComponent serviceComponent, Qf.a_2 combinedExtractorProvider, Qf.a_2 multipleDocumentsExtractorProvider) {
        this.module = serviceComponent;
        this.combinedExtractorProvider = combinedExtractorProvider;
        this.multipleDocumentsExtractorProvider = multipleDocumentsExtractorProvider;
    }

    public static DocumentDraftExtractor provideDocumentDraftExtractor(ServiceComponent serviceComponent, CombinedDocumentDraftExtractor combinedDocumentDraftExtractor, MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
        return (DocumentDraftExtractor) Nc.f_2.e(serviceComponent.createDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor));
    }

    @Override
    public DocumentDraftExtractor get() {
        // The combined extractor comes first, then the multiple-documents one. Both fields share a
        // declared type, so swapping them compiles and fails on the cast.
        return provideDocumentDraftExtractor(this.module, (CombinedDocumentDraftExtractor) this.combinedExtractorProvider.get(), (MultipleDocumentsDraftExtractor) this.multipleDocumentsExtractorProvider.get());
    }
}
