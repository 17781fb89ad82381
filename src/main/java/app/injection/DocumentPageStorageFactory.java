package app.injection;

import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;

/**
 * Builds a DocumentPageStorage from PageStorageSettings and a DocumentStorage, fetching both from
 * their providers on each get().
 */
public final class DocumentPageStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 pageStorageSettingsProvider;

  public final Qf.a_2 documentStorageProvider;

  public DocumentPageStorageFactory(
      StorageComponent component,
      Qf.a_2 pageStorageSettingsProvider,
      Qf.a_2 documentStorageProvider) {
    this.component = component;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.documentStorageProvider = documentStorageProvider;
  }

  public static DocumentPageStorageFactory create(StorageComponent component,
      Qf.a_2 pageStorageSettingsProvider,
      Qf.a_2 documentStorageProvider) {
    return new DocumentPageStorageFactory(component, pageStorageSettingsProvider, documentStorageProvider);
  }

  public static DocumentPageStorage provideDocumentPageStorage(StorageComponent component,
      PageStorageSettings pageStorageSettings, DocumentStorage documentStorage) {
    return Nc.f_2.e(
        component.createDocumentPageStorage(pageStorageSettings, documentStorage));
  }

  @Override
  public DocumentPageStorage get() {
    // Arguments are evaluated left to right, so the settings are fetched before the document
    // storage. A provider yielding another type fails its cast at runtime.
    return provideDocumentPageStorage(component, (PageStorageSettings) pageStorageSettingsProvider.get(), (DocumentStorage) documentStorageProvider.get());
  }
}
