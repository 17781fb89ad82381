/*
 * Exposes the module's NativeConfigHolder as a Factory, so a consumer needing a
 * Provider<NativeConfigHolder>, such as the data extractor view model factory, can take it from
 * the module.
 */
package di;

import app.scanner.di.DataExtractorScreenFactory;
import config.NativeConfigHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the document data extractor screen's native configuration from its module on every get(). */
public final class DataExtractorScreenNativeConfigurationProvider implements Factory<NativeConfigHolder> {
  public final DataExtractorScreenFactory module;

  public DataExtractorScreenNativeConfigurationProvider(DataExtractorScreenFactory module) {
    this.module = module;
  }

  @Override
  public NativeConfigHolder get() {
    // If the module returns null, NullPointerException is thrown here rather than a null reaching
    // a view model.
    return Preconditions.checkNotNull(module.getNativeConfiguration());
  }

  /**
   * A static entry point that forwards to the constructor.
   */
  public static DataExtractorScreenNativeConfigurationProvider create(DataExtractorScreenFactory module) {
    return new DataExtractorScreenNativeConfigurationProvider(module);
  }
}
