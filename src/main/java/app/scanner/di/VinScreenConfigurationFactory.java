/*
 * Binds the TorlaRixScreenConfiguration held by a VinScreenFactory module. get() forwards to the
 * static provideVinScreenConfiguration, which calls getConfiguration on each request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration;

public final class VinScreenConfigurationFactory implements Factory<TorlaRixScreenConfiguration> {
  public final VinScreenFactory module;

  public VinScreenConfigurationFactory(VinScreenFactory module) {
    this.module = module;
  }

  @Override
  public TorlaRixScreenConfiguration get() {
    return provideVinScreenConfiguration(module);
  }

  public static VinScreenConfigurationFactory create(VinScreenFactory module) {
    return new VinScreenConfigurationFactory(module);
  }

  public static TorlaRixScreenConfiguration provideVinScreenConfiguration(
      VinScreenFactory instance) {
    // A null configuration from the module fails here with NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
