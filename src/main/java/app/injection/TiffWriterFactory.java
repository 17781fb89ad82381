package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Unscoped: every get calls createTiffGenerator with the Context and FileIOProcessor its providers
 * return at that moment.
 */
public final class TiffWriterFactory implements Factory<io.gallero.sdk.tiff.a_2> {
  public final GalleroSdkModule module;

  public final Provider<Context> contextProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public TiffWriterFactory(GalleroSdkModule module, Provider<Context> contextProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public io.gallero.sdk.tiff.a_2 get() {
    return provideTiffWriter(module, contextProvider.get(), fileIOProcessorProvider.get());
  }

  public static io.gallero.sdk.tiff.a_2 provideTiffWriter(GalleroSdkModule instance, Context context,
      FileIOProcessor fileIOProcessor) {
    // A null from the module fails here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.createTiffGenerator(context, fileIOProcessor));
  }
}
