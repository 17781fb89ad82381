/*
 * Assembles a PdfBuilder from a BlobFileManager, a PdfOcrRenderer, a SimpleComposer, the
 * SapManager and OcrSettings via ServiceComponent.createPdfBuilder. get() resolves all five
 * providers in argument order and passes the values through provideComposeProcessor, which rejects
 * a null result.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import blobstore.BlobFileManager;
import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import ocr2.OcrSettings;
import ocr2.PdfOcrRenderer;
import pdfbuilder.PdfBuilder;

public final class ComposeProcessorFactory implements Factory {
    public final Provider blobStoreProvider;
    public final Provider composerProvider;
    public final ServiceComponent module;
    /**
     * Supplies the PdfOcrRenderer argument; get() casts its value to that type.
     */
    public final Provider pageStorageProvider;
    public final Provider sapManagerProvider;
    /**
     * Supplies the OcrSettings argument; get() casts its value to OcrSettings, the type
     * DefaultRepositoryFactory in this package produces.
     */
    public final Provider scannerProvider;

    public ComposeProcessorFactory(ServiceComponent serviceComponent, Provider blobStoreProvider, Provider pageStorageProvider, Provider composerProvider, Provider sapManagerProvider, Provider scannerProvider) {
        this.module = serviceComponent;
        this.blobStoreProvider = blobStoreProvider;
        this.pageStorageProvider = pageStorageProvider;
        this.composerProvider = composerProvider;
        this.sapManagerProvider = sapManagerProvider;
        this.scannerProvider = scannerProvider;
    }

    public static ComposeProcessorFactory create(ServiceComponent serviceComponent, Provider blobStoreProvider, Provider pageStorageProvider, Provider composerProvider, Provider sapManagerProvider, Provider scannerProvider) {
        return new ComposeProcessorFactory(serviceComponent, blobStoreProvider, pageStorageProvider, composerProvider, sapManagerProvider, scannerProvider);
    }

    public static PdfBuilder provideComposeProcessor(ServiceComponent serviceComponent, BlobFileManager blobFileManager, PdfOcrRenderer pdfOcrRenderer, SimpleComposer simpleComposer, SapManager sapManager, OcrSettings ocrSettings) {
        return (PdfBuilder) Preconditions.checkNotNullFromProvides(serviceComponent.createPdfBuilder(blobFileManager, pdfOcrRenderer, simpleComposer, sapManager, ocrSettings));
    }

    @Override
    public PdfBuilder get() {
        // Each call repeats the whole chain: every provider is asked again and createPdfBuilder
        // runs once more, since this factory caches nothing.
        return provideComposeProcessor(this.module, (BlobFileManager) this.blobStoreProvider.get(), (PdfOcrRenderer) this.pageStorageProvider.get(), (SimpleComposer) this.composerProvider.get(), (SapManager) this.sapManagerProvider.get(), (OcrSettings) this.scannerProvider.get());
    }
}
