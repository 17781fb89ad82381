/*
 * Produces a ViewModel by calling createViewModel on a VinScreenFactory module. It passes a
 * TorlaRixScreenConfiguration, a TorlaRix instance, a DispatchersProvider and a Context, with no
 * native configuration. The constructor and create only capture the providers. get() resolves them
 * per call and delegates to the static provideTorlaRixViewModel, the one place the module is
 * invoked and its result null-checked.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration;
import io.gallero.sdk.vin.TorlaRix;

public final class TorlaRixViewModelFactory implements Factory<ViewModel> {
  /**
   * Does the construction and is reused for every get() call.
   */
  public final VinScreenFactory module;

  /**
   * Same TorlaRixScreenConfiguration type as the import; the qualified name does not change the
   * binding.
   */
  public final Provider<io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration> configurationProvider;

  /**
   * Supplies the TorlaRix value that the module receives as its scanner argument.
   */
  public final Provider<TorlaRix> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public TorlaRixViewModelFactory(
      VinScreenFactory module,
      Provider<io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration> configurationProvider,
      Provider<TorlaRix> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.scannerProvider = scannerProvider;
    this.callbackProvider = callbackProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // The four providers are resolved afresh on each call, in parameter order. If one throws, no
    // ViewModel is built.
    return provideTorlaRixViewModel(module, configurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static TorlaRixViewModelFactory create(
      VinScreenFactory module,
      Provider<io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration> configurationProvider,
      Provider<TorlaRix> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new TorlaRixViewModelFactory(module, configurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideTorlaRixViewModel(
      VinScreenFactory instance,
      TorlaRixScreenConfiguration configuration,
      TorlaRix scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // If createViewModel returns null, checkNotNull throws NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, scanner, dispatchers, context));
  }
}
