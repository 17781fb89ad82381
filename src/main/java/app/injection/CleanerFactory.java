/*
 * Produces a Cleaner wired to a document store strategy and to both the legacy and the draft page
 * storage processors. get() reads the three providers in argument order and casts each raw result
 * to its expected type. It then routes them through provideCleaner to the ServiceComponent,
 * rejecting a null Cleaner.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class CleanerFactory implements Factory {
  public final ServiceComponent component;

  public final Provider strategyProvider;

  public final Provider pageStorageProcessorProvider;

  public final Provider draftPageStorageProcessorProvider;

  public CleanerFactory(

      ServiceComponent component,
      Provider strategyProvider,
      Provider pageStorageProcessorProvider,
      Provider draftPageStorageProcessorProvider) {
    this.component = component;

    this.strategyProvider = strategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  public static Cleaner provideCleaner(ServiceComponent component,
      DocumentStoreStrategy strategy, PageStorageProcessor pageStorageProcessor,
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return Preconditions.checkNotNullFromProvides(
        component.createCleaner(strategy, pageStorageProcessor, draftPageStorageProcessor));
  }

  @Override
  public Cleaner get() {
    // The raw Provider fields carry no type, so these casts are the first type check. A provider
    // bound to the wrong kind of object surfaces here as a ClassCastException, not at
    // construction.
    return provideCleaner(component, (DocumentStoreStrategy) strategyProvider.get(), (PageStorageProcessor) pageStorageProcessorProvider.get(), (DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }
}
