/*
 * A Dagger factory over the screens module: create() wraps a module, and each get() asks that
 * module for the flow configuration again instead of keeping it.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Supplies the document flow's configuration from the flow screens' module on every get(). */
public final class ScreenConfigurationProvider implements Factory<DocumentScanningFlow> {
  public final DocumentScreenFactory module;

  public ScreenConfigurationProvider(DocumentScreenFactory module) {
    this.module = module;
  }

  @Override
  public DocumentScanningFlow get() {
    // A null configuration throws a NullPointerException here rather than reaching what is
    // injected.
    return Preconditions.checkNotNull(module.getConfiguration());
  }

  public static ScreenConfigurationProvider create(DocumentScreenFactory module) {
    return new ScreenConfigurationProvider(module);
  }
}
