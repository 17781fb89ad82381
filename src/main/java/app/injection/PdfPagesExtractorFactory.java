/*
 * Builds a PdfPagesExtractor from PageFileStorage, a FileIOProcessor and the Application using
 * ServiceComponent.createPdfPagesExtractor. It shares the FileIOProcessor and Application inputs
 * with PdfImagesExtractorFactory and adds page file storage as the first argument.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public final class PdfPagesExtractorFactory implements Factory {
    public final Provider applicationProvider;
    public final Provider fileIOProcessorProvider;
    public final ServiceComponent module;
    public final Provider pageFileStorageProvider;

    /**
     * Parameter order is page file storage, file IO, application; it matches
     * providePdfPagesExtractor and the order in which get() reads the providers.
     */
    public PdfPagesExtractorFactory(ServiceComponent serviceComponent, Provider pageFileStorageProvider, Provider fileIOProcessorProvider, Provider applicationProvider) {
        this.module = serviceComponent;
        this.pageFileStorageProvider = pageFileStorageProvider;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Throws NullPointerException via checkNotNullFromProvides if the component returns null.
     */
    public static PdfPagesExtractor providePdfPagesExtractor(ServiceComponent serviceComponent, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfPagesExtractor) Preconditions.checkNotNullFromProvides(serviceComponent.createPdfPagesExtractor(pageFileStorage, fileIOProcessor, application));
    }

    @Override
    public PdfPagesExtractor get() {
        return providePdfPagesExtractor(this.module, (PageFileStorage) this.pageFileStorageProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get(), (Application) this.applicationProvider.get());
    }
}
