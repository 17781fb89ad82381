package app.injection;

import io.gallero.sdk.persistence.document.DocumentStorage;

/**
 * Builds a DocumentStorage from the component alone; no other dependency is needed, so get() only
 * delegates.
 */
public final class DocumentStorageFactory implements Nc.g_2 {
  public final StorageComponent component;

  public DocumentStorageFactory(StorageComponent component) {
    this.component = component;
  }

  public static DocumentStorageFactory create(StorageComponent component) {
    return new DocumentStorageFactory(component);
  }

  public static DocumentStorage provideDocumentStorage(StorageComponent component) {
    return Nc.f_2.e(
        component.createDocumentStorage());
  }

  @Override
  public DocumentStorage get() {
    return provideDocumentStorage(component);
  }
}
