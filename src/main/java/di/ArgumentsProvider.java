/*
 * Exposes the module's Bundle as a Factory, so that any view model factory taking a
 * Provider<Bundle> can receive it.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.os.Bundle;

/** Supplies the destination's arguments from the flow screens' module on every get(). */
public final class ArgumentsProvider implements Factory<Bundle> {
  public final DocumentScreenFactory module;

  public ArgumentsProvider(DocumentScreenFactory module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    // If the module returns null, NullPointerException is thrown here rather than a null reaching
    // a view model.
    return Preconditions.checkNotNull(module.getArguments());
  }

  public static ArgumentsProvider create(DocumentScreenFactory module) {
    return new ArgumentsProvider(module);
  }
}
