/*
 * Builds a legacy PageProcessor from a file IO processor, a legacy PageFileStorage and a
 * DocumentScanner through the ServiceComponent. get resolves all three providers on every call, in
 * that order, then delegates to the static method; the component's pageProcessor accessor calls
 * the static method directly with its own arguments, so both paths end in the module's
 * createPageProcessor.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public final class PageProcessorFactory implements Factory<PageProcessor> {
  public final ServiceComponent module;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public final Provider<PageFileStorage> pageFileStorageProvider;

  public final Provider<DocumentScanner> documentScannerProvider;

  public PageProcessorFactory(ServiceComponent module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<DocumentScanner> documentScannerProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.documentScannerProvider = documentScannerProvider;
  }

  @Override
  public PageProcessor get() {
    return providePageProcessor(module, fileIOProcessorProvider.get(), pageFileStorageProvider.get(), documentScannerProvider.get());
  }

  public static PageProcessor providePageProcessor(ServiceComponent instance,
      FileIOProcessor fileIOProcessor, PageFileStorage pageFileStorage,
      DocumentScanner documentScanner) {
    // Throws NullPointerException if createPageProcessor returns null.
    return Preconditions.checkNotNullFromProvides(instance.createPageProcessor(fileIOProcessor, pageFileStorage, documentScanner));
  }
}
