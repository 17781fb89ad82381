/*
 * Asks the ServiceComponent for an MrzScanner built around a SapManager, fetching the SapManager
 * from its provider at each get and caching nothing itself.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sap.SapManager;
import io.gallero.sdk.mrz.MrzScanner;

public final class MrzScannerFactory implements Factory<MrzScanner> {
  public final ServiceComponent module;

  public final Provider<SapManager> sapManagerProvider;

  public MrzScannerFactory(ServiceComponent module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public MrzScanner get() {
    return provideMrzScanner(module, sapManagerProvider.get());
  }

  public static MrzScanner provideMrzScanner(ServiceComponent instance, SapManager sapManager) {
    // Rejects a null module result by throwing.
    return Preconditions.checkNotNullFromProvides(instance.createMrzScanner(sapManager));
  }
}
