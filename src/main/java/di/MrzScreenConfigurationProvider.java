package di;

import app.scanner.di.MrzScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

/**
 * Supplies the MRZ screen configuration by asking the module on every get(). Nothing is cached
 * here.
 */
public final class MrzScreenConfigurationProvider implements Factory<MrzScannerScreenConfiguration> {
  public final MrzScreenFactory module;

  public MrzScreenConfigurationProvider(MrzScreenFactory module) {
    this.module = module;
  }

  @Override
  public MrzScannerScreenConfiguration get() {
    return Preconditions.checkNotNull(module.getConfiguration());
  }

  public static MrzScreenConfigurationProvider create(MrzScreenFactory module) {
    return new MrzScreenConfigurationProvider(module);
  }
}
