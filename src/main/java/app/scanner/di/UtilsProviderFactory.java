/*
 * Dagger factory that asks UtilsModule on every get(). The module builds a new DispatchersProvider
 * each time, so nothing is cached, and a null from the module throws rather than being returned.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatchersProvider;

/**
 * Supplies the DispatchersProvider of the utilities module.
 */
public final class UtilsProviderFactory implements Factory<DispatchersProvider> {
  private final UtilsModule module;

  public UtilsProviderFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public DispatchersProvider get() {
    return Preconditions.checkNotNullFromProvides(module.provideDispatchers());
  }

  public static UtilsProviderFactory create(UtilsModule module) {
    return new UtilsProviderFactory(module);
  }
}
