/*
 * Produces a HealthInsuranceCardScanner by asking the ServiceComponent to create one from a
 * SapManager; get resolves the SapManager from its provider on each call, while the component's
 * accessor calls the static method directly with its cached SapManager.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sap.SapManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

public final class HealthInsuranceCardScannerFactory implements Factory<HealthInsuranceCardScanner> {
  public final ServiceComponent module;

  public final Provider<SapManager> sapManagerProvider;

  public HealthInsuranceCardScannerFactory(ServiceComponent module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public HealthInsuranceCardScanner get() {
    return provideHealthInsuranceCardScanner(module, sapManagerProvider.get());
  }

  public static HealthInsuranceCardScanner provideHealthInsuranceCardScanner(ServiceComponent instance,
      SapManager sapManager) {
    // A null from the module throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createHealthInsuranceCardScanner(sapManager));
  }
}
