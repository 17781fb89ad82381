package app.injection;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;

/**
 * Builds a LegacyPageStorage from PageStorageSettings, the type the draft and document page
 * storage factories also take. The settings are read from the provider on each get().
 */
public final class LegacyPageStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 settingsProvider;

  public LegacyPageStorageFactory(StorageComponent component,
      Qf.a_2 settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static LegacyPageStorageFactory create(StorageComponent component,
      Qf.a_2 settingsProvider) {
    return new LegacyPageStorageFactory(component, settingsProvider);
  }

  public static LegacyPageStorage provideLegacyPageStorage(StorageComponent component,
      PageStorageSettings settings) {
    return Nc.f_2.e(component.createLegacyPageStorage(settings));
  }

  @Override
  public LegacyPageStorage get() {
    return provideLegacyPageStorage(component, (PageStorageSettings) settingsProvider.get());
  }
}
