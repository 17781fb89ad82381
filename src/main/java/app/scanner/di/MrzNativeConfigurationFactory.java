/*
 * Makes the MrzNativeConfiguration held by an MrzScreenFactory module injectable. get() uses the
 * static provideMrzNativeConfiguration, which calls getNativeConfiguration each time.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;

public final class MrzNativeConfigurationFactory implements Factory<MrzNativeConfiguration> {
  public final MrzScreenFactory module;

  public MrzNativeConfigurationFactory(MrzScreenFactory module) {
    this.module = module;
  }

  @Override
  public MrzNativeConfiguration get() {
    return provideMrzNativeConfiguration(module);
  }

  public static MrzNativeConfigurationFactory create(MrzScreenFactory module) {
    return new MrzNativeConfigurationFactory(module);
  }

  public static MrzNativeConfiguration provideMrzNativeConfiguration(MrzScreenFactory instance) {
    // Fails fast with NullPointerException when the module returns a null native configuration.
    return Preconditions.checkNotNull(instance.getNativeConfiguration());
  }
}
