package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;

/**
 * Builds a BarcodeScanner from the component; the SapManager is requested from sapManagerProvider
 * on every get().
 */
public final class BarcodeScannerFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 sapManagerProvider;

  public BarcodeScannerFactory(
      ServiceComponent component,
      Qf.a_2 sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static BarcodeScanner provideBarcodeScanner(ServiceComponent component,
      SapManager sapManager) {
    return Nc.f_2.e(
        component.createBarcodeScanner(sapManager));
  }

  @Override
  public BarcodeScanner get() {
    // The cast throws ClassCastException if the provider yields anything but a SapManager.
    return provideBarcodeScanner(component, (SapManager) sapManagerProvider.get());
  }
}
