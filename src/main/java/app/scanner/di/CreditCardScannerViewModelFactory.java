/*
 * Produces a ViewModel by resolving a screen configuration, a native configuration, a
 * CreditCardScanner, a DispatchersProvider and a Context. These are passed to createViewModel on a
 * CreditCardViewModelFactory instance, which acts as the module. The constructor and create store
 * the providers untouched. Resolution happens only inside get(), which forwards the resolved
 * values to the static provideCreditCardScannerViewModel. That method performs the single module
 * call and null check, so direct callers with ready values get identical results.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.creditcard.CreditCardScanner;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

public final class CreditCardScannerViewModelFactory implements Factory<ViewModel> {
  /**
   * The object whose createViewModel does the construction. It is held directly and reused on
   * every get().
   */
  public final CreditCardViewModelFactory module;

  public final Provider<CreditCardScannerScreenConfiguration> configurationProvider;

  public final Provider<CreditCardNativeConfiguration> nativeConfigurationProvider;

  /**
   * Source of the CreditCardScanner handed to the module as its scanner argument.
   */
  public final Provider<CreditCardScanner> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public CreditCardScannerViewModelFactory(
      CreditCardViewModelFactory module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<CreditCardScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerProvider = scannerProvider;
    this.callbackProvider = callbackProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Each call resolves all five providers in parameter order. A throwing provider aborts the
    // call before createViewModel runs.
    return provideCreditCardScannerViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static CreditCardScannerViewModelFactory create(
      CreditCardViewModelFactory module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<CreditCardScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new CreditCardScannerViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideCreditCardScannerViewModel(
      CreditCardViewModelFactory instance,
      CreditCardScannerScreenConfiguration configuration,
      CreditCardNativeConfiguration nativeConfiguration,
      CreditCardScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // If createViewModel returns null, checkNotNull throws NullPointerException, so no null
    // ViewModel leaves this factory.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
