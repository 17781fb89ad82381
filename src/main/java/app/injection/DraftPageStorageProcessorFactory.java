package app.injection;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

/**
 * Builds a DraftPageStorageProcessor from five provided values plus the module via
 * createDraftPageStorageProcessor.
 */
public final class DraftPageStorageProcessorFactory implements Nc.g_2 {
    public final Qf.a_2 documentScannerProvider;
    public final Qf.a_2 draftPageStorageProvider;
    public final Qf.a_2 imageFileIOProcessorProvider;
    public final Qf.a_2 legacyPageStorageProvider;
    public final ServiceComponent module;
    public final Qf.a_2 pageStorageSettingsProvider;

    /**
     * The constructor, create() and provideDraftPageStorageProcessor share one order: scanner,
     * draft storage, legacy storage, settings, image file I/O. All five fields have the same
     * declared type, so the compiler cannot detect a swap.
     */
    public DraftPageStorageProcessorFactory(ServiceComponent serviceComponent, Qf.a_2 documentScannerProvider, Qf.a_2 draftPageStorageProvider, Qf.a_2 legacyPageStorageProvider, Qf.a_2 pageStorageSettingsProvider, Qf.a_2 imageFileIOProcessorProvider) {
        this.module = serviceComponent;
        this.documentScannerProvider = documentScannerProvider;
        this.draftPageStorageProvider = draftPageStorageProvider;
        this.legacyPageStorageProvider = legacyPageStorageProvider;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    /**
     * This is equivalent to calling the constructor. The arguments are stored as given, with no
     * null check.
     */
    public static DraftPageStorageProcessorFactory create(ServiceComponent serviceComponent, Qf.a_2 documentScannerProvider, Qf.a_2 draftPageStorageProvider, Qf.a_2 legacyPageStorageProvider, Qf.a_2 pageStorageSettingsProvider, Qf.a_2 imageFileIOProcessorProvider) {
        return new DraftPageStorageProcessorFactory(serviceComponent, documentScannerProvider, draftPageStorageProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
    }

    public static DraftPageStorageProcessor provideDraftPageStorageProcessor(ServiceComponent serviceComponent, DocumentScanner documentScanner, DraftPageStorage draftPageStorage, LegacyPageStorage legacyPageStorage, PageStorageSettings pageStorageSettings, ImageFileIOProcessor imageFileIOProcessor) {
        return (DraftPageStorageProcessor) Nc.f_2.e(serviceComponent.createDraftPageStorageProcessor(documentScanner, draftPageStorage, legacyPageStorage, pageStorageSettings, imageFileIOProcessor));
    }

    @Override
    public DraftPageStorageProcessor get() {
        // Each of the five fields is read in argument order and cast. The first mismatched type
        // throws ClassCastException, and any later fields are not read.
        return provideDraftPageStorageProcessor(this.module, (DocumentScanner) this.documentScannerProvider.get(), (DraftPageStorage) this.draftPageStorageProvider.get(), (LegacyPageStorage) this.legacyPageStorageProvider.get(), (PageStorageSettings) this.pageStorageSettingsProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
