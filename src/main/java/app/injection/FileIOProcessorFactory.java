package app.injection;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Builds the FileIOProcessor that the image, page and draft page file storage factories each take
 * as a dependency.
 */
public final class FileIOProcessorFactory implements Nc.g_2 {
  public final StorageComponent component;

  public FileIOProcessorFactory(StorageComponent component) {
    this.component = component;
  }

  public static FileIOProcessorFactory create(StorageComponent component) {
    return new FileIOProcessorFactory(component);
  }

  public static FileIOProcessor provideFileIOProcessor(StorageComponent component) {
    return Nc.f_2.e(
        component.createFileIOProcessor());
  }

  @Override
  public FileIOProcessor get() {
    return provideFileIOProcessor(component);
  }
}
