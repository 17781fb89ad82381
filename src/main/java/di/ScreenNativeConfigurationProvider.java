/*
 * A Dagger factory over the screens module: create() wraps a module, and each get() asks that
 * module for the native configuration again instead of keeping it.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

/** Supplies the document flow's native configuration from the flow screens' module on every get(). */
public final class ScreenNativeConfigurationProvider implements Factory<DocumentNativeConfiguration> {
  public final DocumentScreenFactory module;

  public ScreenNativeConfigurationProvider(DocumentScreenFactory module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    // A null native configuration throws a NullPointerException here rather than reaching what is
    // injected.
    return Preconditions.checkNotNull(module.getNativeConfiguration());
  }

  public static ScreenNativeConfigurationProvider create(DocumentScreenFactory module) {
    return new ScreenNativeConfigurationProvider(module);
  }
}
