/*
 * Supplies the AssetManager held by an AppContextHolder; get delegates to the static method, and
 * the component reaches this factory through create wrapped in DoubleCheck.
 */
package app.injection;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetManagerFactory implements Factory<AssetManager> {
  public final AppContextHolder module;

  public AssetManagerFactory(AppContextHolder module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module);
  }

  public static AssetManagerFactory create(AppContextHolder module) {
    return new AssetManagerFactory(module);
  }

  /**
   * A null AssetManager from the holder makes this throw NullPointerException rather than return
   * null.
   */
  public static AssetManager provideAssetManager(AppContextHolder instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAssetManager());
  }
}
