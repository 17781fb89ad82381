/*
 * get() pulls a DocumentPageStorageProcessor, a DocumentPageStorage and a FileIOProcessor from the
 * three stored providers, in that order. It passes them through providePageFileStorage to the
 * StorageComponent's createDocumentPageFileStorage. A null result is turned into a
 * NullPointerException, and nothing is kept between calls.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

/**
 * Builds the non-legacy io.gallero.sdk.persistence.page.PageFileStorage. The static method shares
 * its name with PageFileStorageFactory's, but every type here is the document page one.
 */
public final class DocumentPageFileStorageFactory implements Factory {
  /**
   * Construction is done by a StorageComponent, unlike the scanner and PDF factories, which go
   * through ServiceComponent.
   */
  public final StorageComponent component;

  public final Provider documentPageStorageProcessorProvider;

  public final Provider documentPageStorageProvider;

  public final Provider fileIOProcessorProvider;

  public DocumentPageFileStorageFactory(
      StorageComponent component,
      Provider documentPageStorageProcessorProvider,
      Provider documentPageStorageProvider,
      Provider fileIOProcessorProvider) {
    this.component = component;
    this.documentPageStorageProcessorProvider = documentPageStorageProcessorProvider;
    this.documentPageStorageProvider = documentPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  /**
   * Same as calling the constructor; none of the arguments is validated.
   */
  public static DocumentPageFileStorageFactory create(StorageComponent component,
      Provider documentPageStorageProcessorProvider,
      Provider documentPageStorageProvider,
      Provider fileIOProcessorProvider) {
    return new DocumentPageFileStorageFactory(component, documentPageStorageProcessorProvider, documentPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * The return type is the io.gallero.sdk.persistence.page variant. Handing its result to code
   * that expects the legacy PageFileStorage does not compile, even though both static methods
   * share a name.
   */
  public static PageFileStorage providePageFileStorage(StorageComponent component,
      DocumentPageStorageProcessor pageStorageProcessor, DocumentPageStorage documentPageStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(
        component.createDocumentPageFileStorage(pageStorageProcessor, documentPageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    // The cast order must mirror the parameter order above. Feeding the DocumentPageStorage
    // provider into the processor slot would throw ClassCastException.
    return providePageFileStorage(component, (DocumentPageStorageProcessor) documentPageStorageProcessorProvider.get(), (DocumentPageStorage) documentPageStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
