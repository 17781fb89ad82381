package app.injection;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

/**
 * Builds an ImageFileIOProcessor on top of a FileIOProcessor. create() only stores the provider,
 * so the FileIOProcessor is requested once per get() call.
 */
public final class ImageFileIOProcessorFactory implements Nc.g_2 {
  public final StorageComponent component;

  public final Qf.a_2 fileIOProcessorProvider;

  public ImageFileIOProcessorFactory(StorageComponent component,
      Qf.a_2 fileIOProcessorProvider) {
    this.component = component;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static ImageFileIOProcessorFactory create(StorageComponent component,
      Qf.a_2 fileIOProcessorProvider) {
    return new ImageFileIOProcessorFactory(component, fileIOProcessorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(StorageComponent component,
      FileIOProcessor fileIOProcessor) {
    return Nc.f_2.e(
        component.createImageFileIOProcessor(fileIOProcessor));
  }

  @Override
  public ImageFileIOProcessor get() {
    return provideImageFileIOProcessor(component, (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
