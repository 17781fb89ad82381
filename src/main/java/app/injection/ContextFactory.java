/*
 * Supplies the Context held by an AppContextHolder, asking the holder anew on every get; the
 * component caches it by wrapping create in DoubleCheck.
 */
package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  public final AppContextHolder module;

  public ContextFactory(AppContextHolder module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppContextHolder module) {
    return new ContextFactory(module);
  }

  /**
   * Throws on a null Context from the holder.
   */
  public static Context provideContext(AppContextHolder instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}
