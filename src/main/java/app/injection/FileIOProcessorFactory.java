/*
 * Produces the base FileIOProcessor directly from the StorageComponent, with no injected inputs.
 * Every get() triggers a fresh createFileIOProcessor call whose null result is rejected.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class FileIOProcessorFactory implements Factory {
  public final StorageComponent component;

  public FileIOProcessorFactory(StorageComponent component) {
    this.component = component;
  }

  public static FileIOProcessorFactory create(StorageComponent component) {
    return new FileIOProcessorFactory(component);
  }

  public static FileIOProcessor provideFileIOProcessor(StorageComponent component) {
    return Preconditions.checkNotNullFromProvides(
        component.createFileIOProcessor());
  }

  @Override
  public FileIOProcessor get() {
    return provideFileIOProcessor(component);
  }
}
