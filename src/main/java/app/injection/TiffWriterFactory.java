/*
 * Produces a TiffWriter by passing a Context and a FileIOProcessor to the ServiceComponent's
 * createTiffGenerator. get resolves both providers on every call; the component's tiffWriter
 * accessor skips this instance and calls the static method with its cached Context and
 * FileIOProcessor.
 */
package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class TiffWriterFactory implements Factory<io.gallero.sdk.tiff.TiffWriter> {
  public final ServiceComponent module;

  public final Provider<Context> contextProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public TiffWriterFactory(ServiceComponent module, Provider<Context> contextProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public io.gallero.sdk.tiff.TiffWriter get() {
    return provideTiffWriter(module, contextProvider.get(), fileIOProcessorProvider.get());
  }

  public static io.gallero.sdk.tiff.TiffWriter provideTiffWriter(ServiceComponent instance, Context context,
      FileIOProcessor fileIOProcessor) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createTiffGenerator(context, fileIOProcessor));
  }
}
