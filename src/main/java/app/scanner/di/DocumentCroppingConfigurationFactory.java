/*
 * Binds the CroppingConfiguration held by a CroppingScreenFactory module. get() calls the static
 * provideDocumentCroppingConfiguration, which reads getConfiguration from the module on each
 * request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

public final class DocumentCroppingConfigurationFactory implements Factory<CroppingConfiguration> {
  public final CroppingScreenFactory module;

  public DocumentCroppingConfigurationFactory(CroppingScreenFactory module) {
    this.module = module;
  }

  @Override
  public CroppingConfiguration get() {
    return provideDocumentCroppingConfiguration(module);
  }

  public static DocumentCroppingConfigurationFactory create(CroppingScreenFactory module) {
    return new DocumentCroppingConfigurationFactory(module);
  }

  public static CroppingConfiguration provideDocumentCroppingConfiguration(
      CroppingScreenFactory instance) {
    // checkNotNull makes a missing configuration fail with NullPointerException instead of being
    // injected as null.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
