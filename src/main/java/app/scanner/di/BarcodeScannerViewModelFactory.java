/*
 * Obtains a ViewModel from a BarcodeScreenFactory module's createFindAndPickViewModel, feeding it
 * a screen configuration, a native configuration, a BarcodeScanner, a DispatchersProvider and a
 * Context. Building the class through the constructor or create only captures the providers. Every
 * get() call resolves them afresh and routes through the static provideBarcodeScannerViewModel.
 * That static method is the single place where the module is invoked and its result is
 * null-checked, so generated code may call it directly with values it already holds.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

public final class BarcodeScannerViewModelFactory implements Factory<ViewModel> {
  /**
   * Performs the construction; the same instance is reused across all get() calls.
   */
  public final BarcodeScreenFactory module;

  public final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  public final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  public final Provider<BarcodeScanner> scannerProvider;

  /**
   * Supplies the DispatchersProvider that reaches the module as its dispatchers argument.
   */
  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public BarcodeScannerViewModelFactory(
      BarcodeScreenFactory module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> scannerProvider,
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
    // All five providers are resolved on every call. Whether two calls share a scanner or context
    // depends on the bindings behind the providers, not on this class.
    return provideBarcodeScannerViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static BarcodeScannerViewModelFactory create(
      BarcodeScreenFactory module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new BarcodeScannerViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideBarcodeScannerViewModel(
      BarcodeScreenFactory instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration,
      BarcodeScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // A null from createFindAndPickViewModel becomes a NullPointerException here rather than a
    // null ViewModel returned to the caller.
    return Preconditions.checkNotNull(instance.createFindAndPickViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
