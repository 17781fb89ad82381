package app.injection;

import analytics2.LicenseInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Despite its name, this yields the LicenseInfo from createLicenseInfoProvider. The component
 * caches it with DoubleCheck.
 */
public final class StorageSettingsFactory implements Factory<LicenseInfo> {
  public final GalleroSdkModule module;

  public StorageSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public LicenseInfo get() {
    return provideStorageSettings(module);
  }

  public static StorageSettingsFactory create(GalleroSdkModule module) {
    return new StorageSettingsFactory(module);
  }

  public static LicenseInfo provideStorageSettings(GalleroSdkModule instance) {
    // A null result from the module fails here.
    return Preconditions.checkNotNullFromProvides(instance.createLicenseInfoProvider());
  }
}
