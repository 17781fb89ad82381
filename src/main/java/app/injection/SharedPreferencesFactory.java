/*
 * Supplies the SharedPreferences held by an AppContextHolder, asking the holder on each get; the
 * component caches the result with DoubleCheck and reuses it across its storage and strategy
 * accessors.
 */
package app.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final AppContextHolder module;

  public SharedPreferencesFactory(AppContextHolder module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppContextHolder module) {
    return new SharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(AppContextHolder instance) {
    // Null from the holder throws.
    return Preconditions.checkNotNullFromProvides(instance.getSharedPreferences());
  }
}
