/*
 * Provides a CreditCardScanner by resolving a SapManager from its provider on every get() call. It
 * hands that to the ServiceComponent through provideCreditCardScanner, which refuses a null
 * scanner with a NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.creditcard.CreditCardScanner;

public final class CreditCardScannerFactory implements Factory {
  public final ServiceComponent component;

  public final Provider sapManagerProvider;

  public CreditCardScannerFactory(
      ServiceComponent component,
      Provider sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static CreditCardScanner provideCreditCardScanner(ServiceComponent component,
      SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(
        component.createCreditCardScanner(sapManager));
  }

  @Override
  public CreditCardScanner get() {
    return provideCreditCardScanner(component, (SapManager) sapManagerProvider.get());
  }
}
