/*
 * Creates a ViewModel through createViewModel on a CheckScreenFactory module. It supplies a
 * FennoNexScreenConfiguration, a CheckNativeConfiguration, a FennoNex instance, a
 * DispatchersProvider and a Context. The providers are only stored by the constructor and create.
 * get() resolves them on each call and passes the results to the static provideFennoNexViewModel,
 * where the module call and its null check live.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

public final class FennoNexViewModelFactory implements Factory<ViewModel> {
  /**
   * Constructs the ViewModel; the same instance is shared by all calls to get().
   */
  public final CheckScreenFactory module;

  public final Provider<FennoNexScreenConfiguration> configurationProvider;

  public final Provider<CheckNativeConfiguration> nativeConfigurationProvider;

  /**
   * Supplies the FennoNex value passed to the module as its scanner argument.
   */
  public final Provider<FennoNex> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public FennoNexViewModelFactory(
      CheckScreenFactory module,
      Provider<FennoNexScreenConfiguration> configurationProvider,
      Provider<CheckNativeConfiguration> nativeConfigurationProvider,
      Provider<FennoNex> scannerProvider,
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
    // All providers are resolved anew on every call, in parameter order. An exception from any of
    // them ends the call with no ViewModel.
    return provideFennoNexViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static FennoNexViewModelFactory create(
      CheckScreenFactory module,
      Provider<FennoNexScreenConfiguration> configurationProvider,
      Provider<CheckNativeConfiguration> nativeConfigurationProvider,
      Provider<FennoNex> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new FennoNexViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideFennoNexViewModel(
      CheckScreenFactory instance,
      FennoNexScreenConfiguration configuration,
      CheckNativeConfiguration nativeConfiguration,
      FennoNex scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // checkNotNull throws NullPointerException if the module's createViewModel returns null.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
