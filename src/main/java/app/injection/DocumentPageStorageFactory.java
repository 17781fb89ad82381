/*
 * Supplies DocumentPageStorage from two inputs: PageStorageSettings and a DocumentStorage. Each
 * get() asks both providers, settings first, and delegates to the StorageComponent. The
 * component's null-free result is returned as is.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class DocumentPageStorageFactory implements Factory {
  public final StorageComponent component;

  public final Provider pageStorageSettingsProvider;

  public final Provider documentStorageProvider;

  public DocumentPageStorageFactory(
      StorageComponent component,
      Provider pageStorageSettingsProvider,
      Provider documentStorageProvider) {
    this.component = component;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.documentStorageProvider = documentStorageProvider;
  }

  public static DocumentPageStorageFactory create(StorageComponent component,
      Provider pageStorageSettingsProvider,
      Provider documentStorageProvider) {
    return new DocumentPageStorageFactory(component, pageStorageSettingsProvider, documentStorageProvider);
  }

  /**
   * Settings go first and document storage second, matching createDocumentPageStorage. If the
   * component returns null, checkNotNullFromProvides throws rather than letting null reach the
   * graph.
   */
  public static DocumentPageStorage provideDocumentPageStorage(StorageComponent component,
      PageStorageSettings pageStorageSettings, DocumentStorage documentStorage) {
    return Preconditions.checkNotNullFromProvides(
        component.createDocumentPageStorage(pageStorageSettings, documentStorage));
  }

  @Override
  public DocumentPageStorage get() {
    return provideDocumentPageStorage(component, (PageStorageSettings) pageStorageSettingsProvider.get(), (DocumentStorage) documentStorageProvider.get());
  }
}
