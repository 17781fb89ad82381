/*
 * Creates a MedicalCertificateScanner from the module and a SapManager; get pulls a SapManager
 * from the provider on every call and caches nothing of its own.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sap.SapManager;
import io.gallero.sdk.mc.MedicalCertificateScanner;

public final class MedicalCertificateScannerFactory implements Factory<MedicalCertificateScanner> {
  public final ServiceComponent module;

  public final Provider<SapManager> sapManagerProvider;

  public MedicalCertificateScannerFactory(ServiceComponent module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public MedicalCertificateScanner get() {
    return provideMedicalCertificateScanner(module, sapManagerProvider.get());
  }

  public static MedicalCertificateScanner provideMedicalCertificateScanner(ServiceComponent instance,
      SapManager sapManager) {
    // The component's mcScanner accessor calls this directly; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createMedicalCertificateScanner(sapManager));
  }
}
