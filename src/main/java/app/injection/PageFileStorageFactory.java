package app.injection;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

/**
 * Builds the legacy PageFileStorage. DocumentPageFileStorageFactory builds the non-legacy type
 * with the same simple name, so check imports before moving code between them.
 */
public final class PageFileStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 pageStorageProcessorProvider;

  public final Qf.a_2 legacyPageStorageProvider;

  public final Qf.a_2 fileIOProcessorProvider;

  public PageFileStorageFactory(

      StorageComponent component,
      Qf.a_2 pageStorageProcessorProvider,
      Qf.a_2 legacyPageStorageProvider,
      Qf.a_2 fileIOProcessorProvider) {
    this.component = component;

    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.legacyPageStorageProvider = legacyPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static PageFileStorageFactory create(StorageComponent component,
      Qf.a_2 pageStorageProcessorProvider,
      Qf.a_2 legacyPageStorageProvider,
      Qf.a_2 fileIOProcessorProvider) {
    return new PageFileStorageFactory(component, pageStorageProcessorProvider, legacyPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Depends on the legacy processor and storage pair. Each get() fetches the processor, then the
   * LegacyPageStorage, then the FileIOProcessor.
   */
  public static PageFileStorage providePageFileStorage(StorageComponent component,
      PageStorageProcessor pageStorageProcessor, LegacyPageStorage legacyPageStorage,
      FileIOProcessor fileIOProcessor) {
    return Nc.f_2.e(
        component.createPageFileStorage(pageStorageProcessor, legacyPageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    return providePageFileStorage(component, (PageStorageProcessor) pageStorageProcessorProvider.get(), (LegacyPageStorage) legacyPageStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
