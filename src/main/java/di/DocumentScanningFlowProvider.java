/*
 * Exposes the module's flow configuration as a Factory, so that any consumer of a
 * Provider<DocumentScanningFlow>, such as the host or screen view model factories, can draw it
 * from the module.
 */
package di;

import app.scanner.di.DocumentScanningViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Supplies the document flow's configuration from its module on every get(). */
public final class DocumentScanningFlowProvider implements Factory<DocumentScanningFlow> {
  public final DocumentScanningViewModelFactory module;

  public DocumentScanningFlowProvider(DocumentScanningViewModelFactory module) {
    this.module = module;
  }

  @Override
  public DocumentScanningFlow get() {
    // If the module returns null, NullPointerException is thrown here rather than a null reaching
    // a view model.
    return Preconditions.checkNotNull(module.getConfiguration());
  }

  /**
   * A static entry point that forwards to the constructor.
   */
  public static DocumentScanningFlowProvider create(DocumentScanningViewModelFactory module) {
    return new DocumentScanningFlowProvider(module);
  }
}
