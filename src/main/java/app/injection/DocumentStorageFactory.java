/*
 * Provides DocumentStorage with no dependency beyond the StorageComponent itself. get() calls
 * createDocumentStorage on every invocation without holding earlier results, and a null return
 * raises NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.document.DocumentStorage;

public final class DocumentStorageFactory implements Factory {
  public final StorageComponent component;

  public DocumentStorageFactory(StorageComponent component) {
    this.component = component;
  }

  public static DocumentStorageFactory create(StorageComponent component) {
    return new DocumentStorageFactory(component);
  }

  public static DocumentStorage provideDocumentStorage(StorageComponent component) {
    return Preconditions.checkNotNullFromProvides(
        component.createDocumentStorage());
  }

  @Override
  public DocumentStorage get() {
    return provideDocumentStorage(component);
  }
}
