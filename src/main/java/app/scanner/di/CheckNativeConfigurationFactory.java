/*
 * Makes a CheckScreenFactory module's CheckNativeConfiguration available for injection. get()
 * calls the static provideCheckNativeConfiguration, which reads getNativeConfiguration from the
 * module on every request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;

public final class CheckNativeConfigurationFactory implements Factory<CheckNativeConfiguration> {
  public final CheckScreenFactory module;

  public CheckNativeConfigurationFactory(CheckScreenFactory module) {
    this.module = module;
  }

  @Override
  public CheckNativeConfiguration get() {
    return provideCheckNativeConfiguration(module);
  }

  public static CheckNativeConfigurationFactory create(CheckScreenFactory module) {
    return new CheckNativeConfigurationFactory(module);
  }

  public static CheckNativeConfiguration provideCheckNativeConfiguration(
      CheckScreenFactory instance) {
    // checkNotNull turns a null native configuration into an immediate NullPointerException at
    // resolution time.
    return Preconditions.checkNotNull(instance.getNativeConfiguration());
  }
}
