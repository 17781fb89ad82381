/*
 * Provides the CreditCardNativeConfiguration held by a CreditCardViewModelFactory instance, which
 * serves here as the module. get() defers to the static provideCreditCardNativeConfiguration,
 * which calls getNativeConfiguration on every request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;

public final class CreditCardNativeConfigurationFactory implements Factory<CreditCardNativeConfiguration> {
  public final CreditCardViewModelFactory module;

  public CreditCardNativeConfigurationFactory(CreditCardViewModelFactory module) {
    this.module = module;
  }

  @Override
  public CreditCardNativeConfiguration get() {
    return provideCreditCardNativeConfiguration(module);
  }

  public static CreditCardNativeConfigurationFactory create(CreditCardViewModelFactory module) {
    return new CreditCardNativeConfigurationFactory(module);
  }

  public static CreditCardNativeConfiguration provideCreditCardNativeConfiguration(
      CreditCardViewModelFactory instance) {
    // Guarantees a non-null result: a null from the module throws NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNull(instance.getNativeConfiguration());
  }
}
