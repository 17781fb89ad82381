/*
 * Wraps a FileIOProcessor into an ImageFileIOProcessor. get() obtains the FileIOProcessor from its
 * provider and lets the StorageComponent build the image variant around it, turning a null result
 * into a NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

public final class ImageFileIOProcessorFactory implements Factory {
  public final StorageComponent component;

  public final Provider fileIOProcessorProvider;

  public ImageFileIOProcessorFactory(StorageComponent component,
      Provider fileIOProcessorProvider) {
    this.component = component;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static ImageFileIOProcessorFactory create(StorageComponent component,
      Provider fileIOProcessorProvider) {
    return new ImageFileIOProcessorFactory(component, fileIOProcessorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(StorageComponent component,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(
        component.createImageFileIOProcessor(fileIOProcessor));
  }

  @Override
  public ImageFileIOProcessor get() {
    // The FileIOProcessor is fetched afresh from the provider before each delegation. The sharing
    // of the underlying processor therefore follows whatever scoping that provider applies.
    return provideImageFileIOProcessor(component, (FileIOProcessor) fileIOProcessorProvider.get());
  }
}
