package app.injection;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

/**
 * Builds the non-legacy io.gallero.sdk.persistence.page.PageFileStorage. The static method shares
 * its name with PageFileStorageFactory's, but every type here is the document page one.
 */
public final class DocumentPageFileStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 documentPageStorageProcessorProvider;

  public final Qf.a_2 documentPageStorageProvider;

  public final Qf.a_2 fileIOProcessorProvider;

  public DocumentPageFileStorageFactory(
      StorageComponent component,
      Qf.a_2 documentPageStorageProcessorProvider,
      Qf.a_2 documentPageStorageProvider,
      Qf.a_2 fileIOProcessorProvider) {
    this.component = component;
    this.documentPageStorageProcessorProvider = documentPageStorageProcessorProvider;
    this.documentPageStorageProvider = documentPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static DocumentPageFileStorageFactory create(StorageComponent component,
      Qf.a_2 documentPageStorageProcessorProvider,
      Qf.a_2 documentPageStorageProvider,
      Qf.a_2 fileIOProcessorProvider) {
    return new DocumentPageFileStorageFactory(component, documentPageStorageProcessorProvider, documentPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Calls createDocumentPageFileStorage, not createPageFileStorage. The parameter named
   * pageStorageProcessor holds a DocumentPageStorageProcessor.
   */
  public static PageFileStorage providePageFileStorage(StorageComponent component,
      DocumentPageStorageProcessor pageStorageProcessor, DocumentPageStorage documentPageStorage,
      FileIOProcessor fileIOProcessor) {
    return Nc.f_2.e(
        component.createDocumentPageFileStorage(pageStorageProcessor, documentPageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    return providePageFileStorage(component, (DocumentPageStorageProcessor) documentPageStorageProcessorProvider.get(), (DocumentPageStorage) documentPageStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
