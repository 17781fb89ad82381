/*
 * Wires the component's createDocumentPageStorageProcessor into Dagger as a Factory. The static
 * create method only builds the factory from three providers, and no dependency is resolved until
 * get(). get() pulls a page storage, the storage settings and a file I/O processor, in that order,
 * and forwards them to the static provide method. No result is kept between calls, so every get()
 * goes back to the component.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class DocumentPageStorageProcessorProvider implements Factory {
    public final ServiceComponent module;
    public final Provider documentPageStorageProvider;
    public final Provider pageStorageSettingsProvider;
    public final Provider fileIOProcessorProvider;

    public DocumentPageStorageProcessorProvider(ServiceComponent serviceComponent, Provider implDocumentPageStorageProvider, Provider implPageStorageSettingsProvider, Provider implFileIOProcessorProvider) {
        this.module = serviceComponent;
        this.documentPageStorageProvider = implDocumentPageStorageProvider;
        this.pageStorageSettingsProvider = implPageStorageSettingsProvider;
        this.fileIOProcessorProvider = implFileIOProcessorProvider;
    }

    /**
     * Builds the factory without reading the providers, so their targets may still be unresolved
     * when this runs.
     */
    public static DocumentPageStorageProcessorProvider create(ServiceComponent serviceComponent, Provider implDocumentPageStorageProvider, Provider implPageStorageSettingsProvider, Provider implFileIOProcessorProvider) {
        return new DocumentPageStorageProcessorProvider(serviceComponent, implDocumentPageStorageProvider, implPageStorageSettingsProvider, implFileIOProcessorProvider);
    }

    /**
     * Static so already-resolved dependencies can be passed directly. The created object passes
     * through Preconditions.checkNotNullFromProvides before the cast.
     */
    public static DocumentPageStorageProcessor provideDocumentPageStorageProcessor(ServiceComponent serviceComponent, DocumentPageStorage documentPageStorage, PageStorageSettings pageStorageSettings, FileIOProcessor fileIOProcessor) {
        return (DocumentPageStorageProcessor) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentPageStorageProcessor(documentPageStorage, pageStorageSettings, fileIOProcessor));
    }
    @Override
    public DocumentPageStorageProcessor get() {
        // Each provider's untyped get() result is cast to the parameter type; a provider yielding
        // another type fails here with ClassCastException before the component is reached.
        return provideDocumentPageStorageProcessor(this.module, (DocumentPageStorage) this.documentPageStorageProvider.get(), (PageStorageSettings) this.pageStorageSettingsProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get());
    }
}
