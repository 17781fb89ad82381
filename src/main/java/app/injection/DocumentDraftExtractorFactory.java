/*
 * Yields a DocumentDraftExtractor built by ServiceComponent.createDocumentDraftExtractor from two
 * concrete extractors, a combined one and a multiple-documents one. This factory only fetches both
 * from their providers on each get() and checks that the result is non-null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

public final class DocumentDraftExtractorFactory implements Factory {
    public final Provider combinedExtractorProvider;
    public final Provider multipleDocumentsExtractorProvider;
    public final ServiceComponent module;

    public DocumentDraftExtractorFactory(ServiceComponent serviceComponent, Provider combinedExtractorProvider, Provider multipleDocumentsExtractorProvider) {
        this.module = serviceComponent;
        this.combinedExtractorProvider = combinedExtractorProvider;
        this.multipleDocumentsExtractorProvider = multipleDocumentsExtractorProvider;
    }

    /**
     * get() casts the raw provider values to the two concrete extractor types, so a mis-bound
     * provider throws ClassCastException before the component is reached.
     */
    public static DocumentDraftExtractor provideDocumentDraftExtractor(ServiceComponent serviceComponent, CombinedDocumentDraftExtractor combinedDocumentDraftExtractor, MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
        return (DocumentDraftExtractor) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor));
    }

    @Override
    public DocumentDraftExtractor get() {
        // The combined extractor is fetched first, then the multiple-documents one, matching the
        // parameter order of provideDocumentDraftExtractor.
        return provideDocumentDraftExtractor(this.module, (CombinedDocumentDraftExtractor) this.combinedExtractorProvider.get(), (MultipleDocumentsDraftExtractor) this.multipleDocumentsExtractorProvider.get());
    }
}
