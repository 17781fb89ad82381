/*
 * Supplies DraftPageStorage built by the StorageComponent from PageStorageSettings. get() resolves
 * the settings on each call and passes them through provideDraftPageStorage, which throws
 * NullPointerException if the component yields null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;

public final class DraftPageStorageFactory implements Factory {
  public final StorageComponent component;

  public final Provider settingsProvider;

  public DraftPageStorageFactory(StorageComponent component,
      Provider settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static DraftPageStorageFactory create(StorageComponent component,
      Provider settingsProvider) {
    return new DraftPageStorageFactory(component, settingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(StorageComponent component,
      PageStorageSettings settings) {
    // The only input is the settings object; any draft-specific configuration must therefore come
    // from those settings or from the component.
    return Preconditions.checkNotNullFromProvides(component.createDraftPageStorage(settings));
  }

  @Override
  public DraftPageStorage get() {
    return provideDraftPageStorage(component, (PageStorageSettings) settingsProvider.get());
  }
}
