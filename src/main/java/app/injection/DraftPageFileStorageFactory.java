/*
 * Builds the draft-side DraftPageFileStorage from a DraftPageStorageProcessor, a DraftPageStorage
 * and a FileIOProcessor. The three providers are stored at construction and queried on each get()
 * in that order. The resolved values then go to the StorageComponent through
 * provideDraftPageFileStorage. The component's result must be non-null or a NullPointerException
 * follows.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class DraftPageFileStorageFactory implements Factory {
  public final StorageComponent component;

  public final Provider draftPageStorageProcessorProvider;

  public final Provider draftPageStorageProvider;

  public final Provider fileIOProcessorProvider;

  public DraftPageFileStorageFactory(
      StorageComponent component,
      Provider draftPageStorageProcessorProvider,
      Provider draftPageStorageProvider,
      Provider fileIOProcessorProvider) {
    this.component = component;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    this.draftPageStorageProvider = draftPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static DraftPageFileStorageFactory create(StorageComponent component,
      Provider draftPageStorageProcessorProvider,
      Provider draftPageStorageProvider,
      Provider fileIOProcessorProvider) {
    // Plain static wrapper over the constructor, with no argument checks.
    return new DraftPageFileStorageFactory(component, draftPageStorageProcessorProvider, draftPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Takes the same shape of inputs as the legacy and document-page file storage factories, but in
   * the legacy.draft package types. Arguments from those factories cannot be mixed in here.
   */
  public static DraftPageFileStorage provideDraftPageFileStorage(StorageComponent component,
      DraftPageStorageProcessor draftPageStorageProcessor, DraftPageStorage draftPageStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(
        component.createDraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor));
  }

  @Override
  public DraftPageFileStorage get() {
    // Each provider is called once per get(), left to right. Whether repeated calls share
    // instances depends on those providers and on the component, not on this class.
    return provideDraftPageFileStorage(component, (DraftPageStorageProcessor) draftPageStorageProcessorProvider.get(), (DraftPageStorage) draftPageStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
