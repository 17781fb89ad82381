/*
 * Creates a ViewModel by passing a BarcodeScreenFactory module the five values it needs: screen
 * configuration, native configuration, BarcodeScanner, DispatchersProvider and Context. The module
 * builds the ViewModel in createMultipleScanningViewModel. Only references are kept at
 * construction time, and the providers are consulted lazily inside get(). The static
 * provideBarcodeSheetViewModel holds the call to the module and the null check, so both get() and
 * any direct caller end up with the same behavior.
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

public final class BarcodeSheetViewModelFactory implements Factory<ViewModel> {
  /**
   * Does the building. It is stored once and shared by every ViewModel this factory produces.
   */
  public final BarcodeScreenFactory module;

  public final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  public final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  public final Provider<BarcodeScanner> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  /**
   * Resolved only inside get(), so the Context is whatever the binding yields at that moment.
   */
  public final Provider<Context> contextProvider;

  public BarcodeSheetViewModelFactory(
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
    // Providers are read in the order the module's parameters expect. An exception from any of
    // them propagates unchanged and no ViewModel is created.
    return provideBarcodeSheetViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static BarcodeSheetViewModelFactory create(
      BarcodeScreenFactory module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new BarcodeSheetViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideBarcodeSheetViewModel(
      BarcodeScreenFactory instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration,
      BarcodeScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // NullPointerException is thrown if createMultipleScanningViewModel returns null.
    return Preconditions.checkNotNull(instance.createMultipleScanningViewModel(configuration, nativeConfiguration, scanner, dispatchers, context));
  }
}
