package app.injection;

import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

/**
 * Builds a Cleaner over the document store strategy and both the regular and the draft page
 * storage processors.
 */
public final class CleanerFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 strategyProvider;

  public final Qf.a_2 pageStorageProcessorProvider;

  public final Qf.a_2 draftPageStorageProcessorProvider;

  public CleanerFactory(

      ServiceComponent component,
      Qf.a_2 strategyProvider,
      Qf.a_2 pageStorageProcessorProvider,
      Qf.a_2 draftPageStorageProcessorProvider) {
    this.component = component;

    this.strategyProvider = strategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  /**
   * The two processor parameters have distinct types, so swapping them here fails to compile. In
   * get() the fields share one type, so a swap only surfaces as a failed cast.
   */
  public static Cleaner provideCleaner(ServiceComponent component,
      DocumentStoreStrategy strategy, PageStorageProcessor pageStorageProcessor,
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return Nc.f_2.e(
        component.createCleaner(strategy, pageStorageProcessor, draftPageStorageProcessor));
  }

  @Override
  public Cleaner get() {
    return provideCleaner(component, (DocumentStoreStrategy) strategyProvider.get(), (PageStorageProcessor) pageStorageProcessorProvider.get(), (DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }
}
