package app.injection;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;

/**
 * Draft pages take the same PageStorageSettings type that LegacyPageStorageFactory uses. The
 * settings are read from the provider on each get().
 */
public final class DraftPageStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 settingsProvider;

  public DraftPageStorageFactory(StorageComponent component,
      Qf.a_2 settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static DraftPageStorageFactory create(StorageComponent component,
      Qf.a_2 settingsProvider) {
    return new DraftPageStorageFactory(component, settingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(StorageComponent component,
      PageStorageSettings settings) {
    return Nc.f_2.e(component.createDraftPageStorage(settings));
  }

  @Override
  public DraftPageStorage get() {
    return provideDraftPageStorage(component, (PageStorageSettings) settingsProvider.get());
  }
}
