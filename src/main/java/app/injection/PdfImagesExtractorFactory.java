/*
 * Creates a PdfImagesExtractor from a FileIOProcessor and the Application through
 * ServiceComponent.createPdfImagesExtractor; get() asks both providers again on every call and
 * keeps no instance of its own.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class PdfImagesExtractorFactory implements Factory {
    public final Provider applicationProvider;
    public final Provider fileIOProcessorProvider;
    public final ServiceComponent module;

    /**
     * The FileIOProcessor provider comes before the Application provider, the reverse of the field
     * declaration order but the same as providePdfImagesExtractor.
     */
    public PdfImagesExtractorFactory(ServiceComponent serviceComponent, Provider fileIOProcessorProvider, Provider applicationProvider) {
        this.module = serviceComponent;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.applicationProvider = applicationProvider;
    }

    public static PdfImagesExtractor providePdfImagesExtractor(ServiceComponent serviceComponent, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfImagesExtractor) Preconditions.checkNotNullFromProvides(serviceComponent.createPdfImagesExtractor(fileIOProcessor, application));
    }

    @Override
    public PdfImagesExtractor get() {
        // Casts are unchecked at compile time because the providers are raw, so wrong bindings
        // show up here as ClassCastException.
        return providePdfImagesExtractor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get(), (Application) this.applicationProvider.get());
    }
}
