package app.injection;

import android.app.Application;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * This class has no static create(), so instances come only from the constructor.
 */
public final class PdfImagesExtractorFactory implements Nc.g_2 {
    public final Qf.a_2 applicationProvider;
    public final Qf.a_2 fileIOProcessorProvider;
    public final ServiceComponent module;

    /**
     * The file I/O provider comes before the application provider, matching the argument order of
     * providePdfImagesExtractor.
     */
    public PdfImagesExtractorFactory(ServiceComponent serviceComponent, Qf.a_2 fileIOProcessorProvider, Qf.a_2 applicationProvider) {
        this.module = serviceComponent;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.applicationProvider = applicationProvider;
    }

    public static PdfImagesExtractor providePdfImagesExtractor(ServiceComponent serviceComponent, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfImagesExtractor) Nc.f_2.e(serviceComponent.createPdfImagesExtractor(fileIOProcessor, application));
    }

    @Override
    public PdfImagesExtractor get() {
        return providePdfImagesExtractor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get(), (Application) this.applicationProvider.get());
    }
}
