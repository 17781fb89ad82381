/*
 * Provides a DraftPageProcessor built by ServiceComponent.createDraftPageProcessor from a
 * FileIOProcessor, a DraftPageFileStorage and a DocumentScanner. get() resolves and casts the
 * three provider values and hands them over via the static provideDraftPageProcessor, which
 * rejects a null result.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

public final class DraftPageProcessorFactory implements Factory {
    public final Provider documentScannerProvider;
    public final Provider draftPageFileStorageProvider;
    public final Provider fileIOProcessorProvider;
    public final ServiceComponent module;

    /**
     * Constructor order is file IO, draft page file storage, scanner, which differs from the field
     * declaration order but matches provideDraftPageProcessor.
     */
    public DraftPageProcessorFactory(ServiceComponent serviceComponent, Provider fileIOProcessorProvider, Provider draftPageFileStorageProvider, Provider documentScannerProvider) {
        this.module = serviceComponent;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.draftPageFileStorageProvider = draftPageFileStorageProvider;
        this.documentScannerProvider = documentScannerProvider;
    }

    public static DraftPageProcessor provideDraftPageProcessor(ServiceComponent serviceComponent, FileIOProcessor fileIOProcessor, DraftPageFileStorage draftPageFileStorage, DocumentScanner documentScanner) {
        return (DraftPageProcessor) Preconditions.checkNotNullFromProvides(serviceComponent.createDraftPageProcessor(fileIOProcessor, draftPageFileStorage, documentScanner));
    }

    @Override
    public DraftPageProcessor get() {
        // A ClassCastException here means one provider was bound to the wrong type, since the
        // providers are raw.
        return provideDraftPageProcessor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get(), (DraftPageFileStorage) this.draftPageFileStorageProvider.get(), (DocumentScanner) this.documentScannerProvider.get());
    }
}
