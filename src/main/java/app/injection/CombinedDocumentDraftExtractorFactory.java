/*
 * Supplies a CombinedDocumentDraftExtractor that needs a DocumentStoreStrategy and Android
 * SharedPreferences. Each get() resolves the strategy first and the preferences second, then
 * delegates to the ServiceComponent through the static provide method.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public final class CombinedDocumentDraftExtractorFactory implements Factory {
  public final ServiceComponent component;

  public final Provider strategyProvider;

  public final Provider sharedPreferencesProvider;

  public CombinedDocumentDraftExtractorFactory(
      ServiceComponent component,
      Provider strategyProvider,
      Provider sharedPreferencesProvider) {
    this.component = component;
    this.strategyProvider = strategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Being static, it can be called directly with ready-made arguments, bypassing the stored
   * providers. A null from createCombinedDocumentDraftExtractor becomes a NullPointerException
   * instead of being injected.
   */
  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      ServiceComponent component, DocumentStoreStrategy strategy,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(
        component.createCombinedDocumentDraftExtractor(strategy, sharedPreferences));
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    return provideCombinedDocumentDraftExtractor(component, (DocumentStoreStrategy) strategyProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }
}
