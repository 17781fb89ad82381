/*
 * Supplies the CroppingConfiguration held by a DocumentCroppingViewModelFactory instance, which
 * serves as the module. get() routes through the static provideCroppingConfiguration, which calls
 * the module's getConfiguration on every request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

public final class CroppingConfigurationFactory implements Factory<CroppingConfiguration> {
  public final DocumentCroppingViewModelFactory module;

  public CroppingConfigurationFactory(DocumentCroppingViewModelFactory module) {
    this.module = module;
  }

  @Override
  public CroppingConfiguration get() {
    return provideCroppingConfiguration(module);
  }

  public static CroppingConfigurationFactory create(DocumentCroppingViewModelFactory module) {
    return new CroppingConfigurationFactory(module);
  }

  public static CroppingConfiguration provideCroppingConfiguration(
      DocumentCroppingViewModelFactory instance) {
    // Throws NullPointerException when the module has no configuration to return, so injection
    // never yields null.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
