package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.creditcard.CreditCardScanner;

/**
 * Builds a CreditCardScanner from the component; the SapManager is fetched from its provider on
 * each get(), not at construction.
 */
public final class CreditCardScannerFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 sapManagerProvider;

  public CreditCardScannerFactory(
      ServiceComponent component,
      Qf.a_2 sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static CreditCardScanner provideCreditCardScanner(ServiceComponent component,
      SapManager sapManager) {
    return Nc.f_2.e(
        component.createCreditCardScanner(sapManager));
  }

  @Override
  public CreditCardScanner get() {
    return provideCreditCardScanner(component, (SapManager) sapManagerProvider.get());
  }
}
