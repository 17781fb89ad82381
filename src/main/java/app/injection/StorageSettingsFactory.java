/*
 * Provides the LicenseInfo that the ServiceComponent's createLicenseInfoProvider returns, calling
 * the module on every get; the component caches it once per instance through DoubleCheck.
 */
package app.injection;

import analytics2.LicenseInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageSettingsFactory implements Factory<LicenseInfo> {
  public final ServiceComponent module;

  public StorageSettingsFactory(ServiceComponent module) {
    this.module = module;
  }

  @Override
  public LicenseInfo get() {
    return provideStorageSettings(module);
  }

  public static StorageSettingsFactory create(ServiceComponent module) {
    return new StorageSettingsFactory(module);
  }

  public static LicenseInfo provideStorageSettings(ServiceComponent instance) {
    // A null LicenseInfo makes this throw.
    return Preconditions.checkNotNullFromProvides(instance.createLicenseInfoProvider());
  }
}
