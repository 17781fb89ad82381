package app.injection;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

/**
 * Builds a CombinedDocumentDraftExtractor from the document store strategy and SharedPreferences,
 * fetching both on each get().
 */
public final class CombinedDocumentDraftExtractorFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 strategyProvider;

  public final Qf.a_2 sharedPreferencesProvider;

  public CombinedDocumentDraftExtractorFactory(
      ServiceComponent component,
      Qf.a_2 strategyProvider,
      Qf.a_2 sharedPreferencesProvider) {
    this.component = component;
    this.strategyProvider = strategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      ServiceComponent component, DocumentStoreStrategy strategy,
      SharedPreferences sharedPreferences) {
    return Nc.f_2.e(
        component.createCombinedDocumentDraftExtractor(strategy, sharedPreferences));
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // sharedPreferencesProvider must yield android.content.SharedPreferences; any other value
    // fails the cast at runtime.
    return provideCombinedDocumentDraftExtractor(component, (DocumentStoreStrategy) strategyProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }
}
