/*
 * Exposes PageStorageSettings from the StorageComponent with no inputs. It reads them through
 * getPageStorageSettings rather than a create method. A null from that getter throws
 * NullPointerException in providePageStorageSettings.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class PageStorageSettingsFactory implements Factory {
  public final StorageComponent component;

  public PageStorageSettingsFactory(StorageComponent component) {
    this.component = component;
  }

  public static PageStorageSettingsFactory create(StorageComponent component) {
    return new PageStorageSettingsFactory(component);
  }

  public static PageStorageSettings providePageStorageSettings(StorageComponent component) {
    return Preconditions.checkNotNullFromProvides(
        component.getPageStorageSettings());
  }

  @Override
  public PageStorageSettings get() {
    return providePageStorageSettings(component);
  }
}
