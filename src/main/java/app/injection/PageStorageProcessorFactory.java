/*
 * Creates a legacy PageStorageProcessor from a DocumentScanner, legacy page storage, page storage
 * settings and an image file IO processor, all handed over as providers. The component calls
 * create while wiring its graph and passes providers it has already assigned; get then resolves
 * the four providers in parameter order and delegates to the static method, which the component's
 * pageStorageProcessor accessor also calls directly.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

/**
 * Holds providers, not values, so no dependency is resolved until get runs, and each get resolves
 * all four again; any caching comes from the providers passed in.
 */
public final class PageStorageProcessorFactory implements Factory<PageStorageProcessor> {
  public final ServiceComponent module;

  public final Provider<DocumentScanner> documentScannerProvider;

  public final Provider<LegacyPageStorage> legacyPageStorageProvider;

  public final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public PageStorageProcessorFactory(ServiceComponent module,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<LegacyPageStorage> legacyPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.documentScannerProvider = documentScannerProvider;
    this.legacyPageStorageProvider = legacyPageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public PageStorageProcessor get() {
    return providePageStorageProcessor(module, documentScannerProvider.get(), legacyPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static PageStorageProcessorFactory create(ServiceComponent module,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<LegacyPageStorage> legacyPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    // Stores the providers as given; a null one is only noticed when get dereferences it.
    return new PageStorageProcessorFactory(module, documentScannerProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
  }

  public static PageStorageProcessor providePageStorageProcessor(ServiceComponent instance,
      DocumentScanner documentScanner, LegacyPageStorage legacyPageStorage,
      PageStorageSettings pageStorageSettings,
      ImageFileIOProcessor imageFileIOProcessor) {
    // A null from createPageStorageProcessor throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createPageStorageProcessor(documentScanner, legacyPageStorage, pageStorageSettings, imageFileIOProcessor));
  }
}
