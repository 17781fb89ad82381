/*
 * Obtains a ViewModel from an MrzScreenFactory module's createViewModel by supplying an
 * MrzScannerScreenConfiguration, an MrzNativeConfiguration, an MrzScanner, a DispatchersProvider
 * and a Context. Storing the providers happens at construction; resolving them happens only when
 * get() runs. get() then forwards the values to the static provideMrzScannerViewModel. That method
 * makes the one module call and checks its result, so direct invocation with prepared arguments
 * behaves the same.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

public final class MrzScannerViewModelFactory implements Factory<ViewModel> {
  /**
   * The module whose createViewModel does the work. It is held directly rather than resolved per
   * call.
   */
  public final MrzScreenFactory module;

  public final Provider<MrzScannerScreenConfiguration> configurationProvider;

  /**
   * Resolved on each get() and passed second, after the screen configuration.
   */
  public final Provider<MrzNativeConfiguration> nativeConfigurationProvider;

  public final Provider<MrzScanner> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public MrzScannerViewModelFactory(
      MrzScreenFactory module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<MrzScanner> scannerProvider,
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
    // Providers are evaluated left to right in the module's parameter order. Any that throws
    // prevents the module from being called.
    return provideMrzScannerViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static MrzScannerViewModelFactory create(
      MrzScreenFactory module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<MrzScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new MrzScannerViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideMrzScannerViewModel(
      MrzScreenFactory instance,
      MrzScannerScreenConfiguration configuration,
      MrzNativeConfiguration nativeConfiguration,
      MrzScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // A null ViewModel from the module is turned into NullPointerException here.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
