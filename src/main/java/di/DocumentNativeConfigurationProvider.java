/*
 * Exposes the module's native configuration as a Factory, so that the host view model factory, or
 * any other consumer of a Provider<DocumentNativeConfiguration>, can draw it from the module.
 */
package di;

import app.scanner.di.DocumentScanningViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

/** Supplies the document flow's native configuration from its module on every get(). */
public final class DocumentNativeConfigurationProvider implements Factory<DocumentNativeConfiguration> {
  /**
   * This module type is also the one DocScannerHostViewModelProvider builds with.
   */
  public final DocumentScanningViewModelFactory module;

  public DocumentNativeConfigurationProvider(DocumentScanningViewModelFactory module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    // If the module returns null, NullPointerException is thrown rather than a null being
    // injected.
    return Preconditions.checkNotNull(module.getNativeConfiguration());
  }

  /**
   * A static entry point that forwards to the constructor.
   */
  public static DocumentNativeConfigurationProvider create(DocumentScanningViewModelFactory module) {
    return new DocumentNativeConfigurationProvider(module);
  }
}
