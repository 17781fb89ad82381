/*
 * Builds a ViewModel for dependency injection. It resolves a screen configuration, a native
 * configuration, a BarcodeScanner, a DispatchersProvider and a Context from providers, then hands
 * them with a BarcodeScreenFactory module to the module's createSingleScanningViewModel. The
 * constructor and create only store references, so no dependency is resolved until get() runs.
 * Each get() call asks every provider once and forwards the values to the static
 * provideBarcodeGalleryViewModel, which can also be called directly with ready-made arguments.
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

public final class BarcodeGalleryViewModelFactory implements Factory<ViewModel> {
  /**
   * Builds the ViewModel. It is held as a plain instance rather than behind a Provider, so the
   * same module object serves every get() call.
   */
  public final BarcodeScreenFactory module;

  public final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  public final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  public final Provider<BarcodeScanner> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public BarcodeGalleryViewModelFactory(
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
    // Java evaluates arguments left to right, so the providers are asked in field order. A
    // provider that throws stops the call before the module is reached.
    return provideBarcodeGalleryViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static BarcodeGalleryViewModelFactory create(
      BarcodeScreenFactory module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new BarcodeGalleryViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideBarcodeGalleryViewModel(
      BarcodeScreenFactory instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration,
      BarcodeScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // Preconditions.checkNotNull throws NullPointerException when the module returns null, so
    // get() never hands back a null ViewModel.
    return Preconditions.checkNotNull(instance.createSingleScanningViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
