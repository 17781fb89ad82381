/*
 * Supplies a DocumentApi to a Dagger graph. Each get() pulls a document storage, a page file
 * storage and a file I/O processor from the three held providers and hands them to the static
 * provideDocumentApi. That method asks ServiceComponent to build the object and rejects a null
 * result. Nothing is cached here, so every get() calls createDocumentApi again.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

public final class DocumentApiProvider implements Factory {
    public final ServiceComponent module;
    public final Provider documentStorageProvider;
    public final Provider pageFileStorageProvider;
    public final Provider fileIOProcessorProvider;

    public DocumentApiProvider(ServiceComponent serviceComponent, Provider implDocumentStorageProvider, Provider implPageFileStorageProvider, Provider implFileIOProcessorProvider) {
        this.module = serviceComponent;
        this.documentStorageProvider = implDocumentStorageProvider;
        this.pageFileStorageProvider = implPageFileStorageProvider;
        this.fileIOProcessorProvider = implFileIOProcessorProvider;
    }

    /**
     * Static, so callers that already hold the three dependencies can skip the providers;
     * checkNotNullFromProvides throws if the component method returned null.
     */
    public static DocumentApi provideDocumentApi(ServiceComponent serviceComponent, DocumentStorage documentStorage, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
        return (DocumentApi) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentApi(documentStorage, pageFileStorage, fileIOProcessor));
    }
    @Override
    public DocumentApi get() {
        // The providers are read in argument order: document storage, then page file storage, then
        // file I/O.
        return provideDocumentApi(this.module, (DocumentStorage) this.documentStorageProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get());
    }
}
