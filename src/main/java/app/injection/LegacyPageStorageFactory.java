/*
 * Supplies LegacyPageStorage built by the StorageComponent from PageStorageSettings. get()
 * resolves the settings each time and forwards them through provideLegacyPageStorage, which
 * rejects a null result with NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;

public final class LegacyPageStorageFactory implements Factory {
  public final StorageComponent component;

  public final Provider settingsProvider;

  public LegacyPageStorageFactory(StorageComponent component,
      Provider settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static LegacyPageStorageFactory create(StorageComponent component,
      Provider settingsProvider) {
    return new LegacyPageStorageFactory(component, settingsProvider);
  }

  public static LegacyPageStorage provideLegacyPageStorage(StorageComponent component,
      PageStorageSettings settings) {
    // Takes the same PageStorageSettings type as the draft and document page storages, so one
    // settings binding can feed all three.
    return Preconditions.checkNotNullFromProvides(component.createLegacyPageStorage(settings));
  }

  @Override
  public LegacyPageStorage get() {
    return provideLegacyPageStorage(component, (PageStorageSettings) settingsProvider.get());
  }
}
