/*
 * Exposes the module's screen configuration as a Factory, so a consumer needing a
 * Provider<DocumentDataExtractorScreenConfiguration>, such as the data extractor view model
 * factory, can take it straight from the module.
 */
package di;

import app.scanner.di.DataExtractorScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration;

/** Supplies the document data extractor screen's configuration from its module on every get(). */
public final class DataExtractorScreenConfigurationProvider implements Factory<DocumentDataExtractorScreenConfiguration> {
  /**
   * This is the same module type the native configuration factory and the view model factory read
   * from.
   */
  public final DataExtractorScreenFactory module;

  public DataExtractorScreenConfigurationProvider(DataExtractorScreenFactory module) {
    this.module = module;
  }

  @Override
  public DocumentDataExtractorScreenConfiguration get() {
    // If the module returns null, NullPointerException is thrown rather than a null being
    // injected.
    return Preconditions.checkNotNull(module.getConfiguration());
  }

  /**
   * A static entry point that forwards to the constructor.
   */
  public static DataExtractorScreenConfigurationProvider create(DataExtractorScreenFactory module) {
    return new DataExtractorScreenConfigurationProvider(module);
  }
}
