/*
 * Builds the legacy PageFileStorage from a PageStorageProcessor, a LegacyPageStorage and a
 * FileIOProcessor, all from the legacy package except the file processor. The constructor keeps
 * the three providers. get() resolves them in parameter order and hands them to the
 * StorageComponent's createPageFileStorage, refusing a null result.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

public final class PageFileStorageFactory implements Factory {
  public final StorageComponent component;

  public final Provider pageStorageProcessorProvider;

  public final Provider legacyPageStorageProvider;

  public final Provider fileIOProcessorProvider;

  public PageFileStorageFactory(

      StorageComponent component,
      Provider pageStorageProcessorProvider,
      Provider legacyPageStorageProvider,
      Provider fileIOProcessorProvider) {
    this.component = component;

    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.legacyPageStorageProvider = legacyPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static PageFileStorageFactory create(StorageComponent component,
      Provider pageStorageProcessorProvider,
      Provider legacyPageStorageProvider,
      Provider fileIOProcessorProvider) {
    // Static equivalent of the constructor; no validation of the arguments.
    return new PageFileStorageFactory(component, pageStorageProcessorProvider, legacyPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * The static method name matches DocumentPageFileStorageFactory's, so callers tell them apart by
   * class. The legacy return type here cannot be confused with the non-legacy one at compile time.
   */
  public static PageFileStorage providePageFileStorage(StorageComponent component,
      PageStorageProcessor pageStorageProcessor, LegacyPageStorage legacyPageStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(
        component.createPageFileStorage(pageStorageProcessor, legacyPageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    // Processor, legacy storage and file processor are resolved in that order. Mismatched provider
    // wiring shows up as a ClassCastException here.
    return providePageFileStorage(component, (PageStorageProcessor) pageStorageProcessorProvider.get(), (LegacyPageStorage) legacyPageStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
