/*
 * Builds a DraftPageStorageProcessor, the largest input set among the draft page factories here,
 * by passing a DocumentScanner, a DraftPageStorage, a LegacyPageStorage, PageStorageSettings and
 * an ImageFileIOProcessor to ServiceComponent.createDraftPageStorageProcessor. The constructor and
 * create store five raw providers; get() pulls one value from each in a fixed order and funnels
 * them through provideDraftPageStorageProcessor, whose null check turns a null result into a
 * NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class DraftPageStorageProcessorFactory implements Factory {
    public final Provider documentScannerProvider;
    public final Provider draftPageStorageProvider;
    public final Provider imageFileIOProcessorProvider;
    public final Provider legacyPageStorageProvider;
    public final ServiceComponent module;
    public final Provider pageStorageSettingsProvider;

    /**
     * Parameters follow the order of provideDraftPageStorageProcessor: scanner, draft storage,
     * legacy storage, settings, image IO. Because the providers are raw, swapping
     * draftPageStorageProvider and legacyPageStorageProvider still compiles and only fails at
     * get() with ClassCastException, unless the bound objects implement both types.
     */
    public DraftPageStorageProcessorFactory(ServiceComponent serviceComponent, Provider documentScannerProvider, Provider draftPageStorageProvider, Provider legacyPageStorageProvider, Provider pageStorageSettingsProvider, Provider imageFileIOProcessorProvider) {
        this.module = serviceComponent;
        this.documentScannerProvider = documentScannerProvider;
        this.draftPageStorageProvider = draftPageStorageProvider;
        this.legacyPageStorageProvider = legacyPageStorageProvider;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    public static DraftPageStorageProcessorFactory create(ServiceComponent serviceComponent, Provider documentScannerProvider, Provider draftPageStorageProvider, Provider legacyPageStorageProvider, Provider pageStorageSettingsProvider, Provider imageFileIOProcessorProvider) {
        return new DraftPageStorageProcessorFactory(serviceComponent, documentScannerProvider, draftPageStorageProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
    }

    public static DraftPageStorageProcessor provideDraftPageStorageProcessor(ServiceComponent serviceComponent, DocumentScanner documentScanner, DraftPageStorage draftPageStorage, LegacyPageStorage legacyPageStorage, PageStorageSettings pageStorageSettings, ImageFileIOProcessor imageFileIOProcessor) {
        return (DraftPageStorageProcessor) Preconditions.checkNotNullFromProvides(serviceComponent.createDraftPageStorageProcessor(documentScanner, draftPageStorage, legacyPageStorage, pageStorageSettings, imageFileIOProcessor));
    }

    @Override
    public DraftPageStorageProcessor get() {
        // Providers are read scanner first and image IO last; each call repeats all five reads and
        // the component call.
        return provideDraftPageStorageProcessor(this.module, (DocumentScanner) this.documentScannerProvider.get(), (DraftPageStorage) this.draftPageStorageProvider.get(), (LegacyPageStorage) this.legacyPageStorageProvider.get(), (PageStorageSettings) this.pageStorageSettingsProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
