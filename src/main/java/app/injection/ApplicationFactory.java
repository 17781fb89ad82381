/*
 * Supplies the Application held by an AppContextHolder to the dependency graph, reading it from
 * the holder again on every get.
 */
package app.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  public final AppContextHolder module;

  public ApplicationFactory(AppContextHolder module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(AppContextHolder module) {
    return new ApplicationFactory(module);
  }

  /**
   * Throws a NullPointerException when the holder returns null, so callers never receive a null
   * Application.
   */
  public static Application provideApplication(AppContextHolder instance) {
    return Preconditions.checkNotNullFromProvides(instance.getApplication());
  }
}
