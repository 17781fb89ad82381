/*
 * Exposes the CreditCardScannerScreenConfiguration of a CreditCardViewModelFactory instance, used
 * here as the module, as an injectable value. get() forwards to the static
 * provideCreditCardScreenConfiguration, which reads getConfiguration on each call.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

public final class CreditCardScreenConfigurationFactory implements Factory<CreditCardScannerScreenConfiguration> {
  public final CreditCardViewModelFactory module;

  public CreditCardScreenConfigurationFactory(CreditCardViewModelFactory module) {
    this.module = module;
  }

  @Override
  public CreditCardScannerScreenConfiguration get() {
    return provideCreditCardScreenConfiguration(module);
  }

  public static CreditCardScreenConfigurationFactory create(CreditCardViewModelFactory module) {
    return new CreditCardScreenConfigurationFactory(module);
  }

  public static CreditCardScannerScreenConfiguration provideCreditCardScreenConfiguration(
      CreditCardViewModelFactory instance) {
    // The configuration is null-checked here, so a missing value fails with NullPointerException
    // at resolution rather than later when a ViewModel is built.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
