package app.injection;

import blobstore.BlobFileManager;
import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import ocr2.OcrSettings;
import ocr2.PdfOcrRenderer;
import pdf.PdfBuilder;

/**
 * Builds a PdfBuilder by reading one value from each stored field and passing them, with the
 * module, to createPdfBuilder.
 */
public final class ComposeProcessorFactory implements Nc.g_2 {
    public final Qf.a_2 blobStoreProvider;
    public final Qf.a_2 composerProvider;
    public final ServiceComponent module;
    public final Qf.a_2 pageStorageProvider;
    public final Qf.a_2 sapManagerProvider;
    public final Qf.a_2 scannerProvider;

    /**
     * All five dependency fields have the same declared type. Swapping two arguments here still
     * compiles and shows up only as a ClassCastException in get().
     */
    public ComposeProcessorFactory(ServiceComponent serviceComponent, Qf.a_2 blobStoreProvider, Qf.a_2 pageStorageProvider, Qf.a_2 composerProvider, Qf.a_2 sapManagerProvider, Qf.a_2 scannerProvider) {
        this.module = serviceComponent;
        this.blobStoreProvider = blobStoreProvider;
        this.pageStorageProvider = pageStorageProvider;
        this.composerProvider = composerProvider;
        this.sapManagerProvider = sapManagerProvider;
        this.scannerProvider = scannerProvider;
    }

    public static ComposeProcessorFactory create(ServiceComponent serviceComponent, Qf.a_2 blobStoreProvider, Qf.a_2 pageStorageProvider, Qf.a_2 composerProvider, Qf.a_2 sapManagerProvider, Qf.a_2 scannerProvider) {
        return new ComposeProcessorFactory(serviceComponent, blobStoreProvider, pageStorageProvider, composerProvider, sapManagerProvider, scannerProvider);
    }

    /**
     * The parameter order differs from the constructor's. Composer and SapManager come after the
     * renderer, and OcrSettings comes last.
     */
    public static PdfBuilder provideComposeProcessor(ServiceComponent serviceComponent, BlobFileManager blobFileManager, PdfOcrRenderer pdfOcrRenderer, SimpleComposer simpleComposer, SapManager sapManager, OcrSettings ocrSettings) {
        return (PdfBuilder) Nc.f_2.e(serviceComponent.createPdfBuilder(blobFileManager, pdfOcrRenderer, simpleComposer, sapManager, ocrSettings));
    }

    @Override
    public PdfBuilder get() {
        // The PdfOcrRenderer is read from pageStorageProvider and the OcrSettings from
        // scannerProvider. Each cast throws ClassCastException if its field yields another type.
        return provideComposeProcessor(this.module, (BlobFileManager) this.blobStoreProvider.get(), (PdfOcrRenderer) this.pageStorageProvider.get(), (SimpleComposer) this.composerProvider.get(), (SapManager) this.sapManagerProvider.get(), (OcrSettings) this.scannerProvider.get());
    }
}
