/*
 * Binds the FennoNexScreenConfiguration returned by a CheckScreenFactory module. Each get() call
 * reaches the module's getConfiguration through the static provideCheckScreenConfiguration.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

public final class CheckScreenConfigurationFactory implements Factory<FennoNexScreenConfiguration> {
  public final CheckScreenFactory module;

  public CheckScreenConfigurationFactory(CheckScreenFactory module) {
    this.module = module;
  }

  @Override
  public FennoNexScreenConfiguration get() {
    return provideCheckScreenConfiguration(module);
  }

  public static CheckScreenConfigurationFactory create(CheckScreenFactory module) {
    return new CheckScreenConfigurationFactory(module);
  }

  public static FennoNexScreenConfiguration provideCheckScreenConfiguration(
      CheckScreenFactory instance) {
    // A null configuration fails here with NullPointerException rather than surfacing later in
    // whatever consumes it.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
