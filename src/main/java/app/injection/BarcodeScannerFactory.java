/*
 * Yields a BarcodeScanner built by the ServiceComponent from a SapManager. The constructor only
 * keeps the component and the provider. Each get() fetches a SapManager, casts it and hands both
 * to provideBarcodeScanner, which throws NullPointerException if the component returns null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;

public final class BarcodeScannerFactory implements Factory {
  public final ServiceComponent component;

  public final Provider sapManagerProvider;

  public BarcodeScannerFactory(
      ServiceComponent component,
      Provider sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static BarcodeScanner provideBarcodeScanner(ServiceComponent component,
      SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(
        component.createBarcodeScanner(sapManager));
  }

  @Override
  public BarcodeScanner get() {
    return provideBarcodeScanner(component, (SapManager) sapManagerProvider.get());
  }
}
