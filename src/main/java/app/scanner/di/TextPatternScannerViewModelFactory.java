/*
 * Builds a ViewModel via a TextPatternScreenFactory module's createViewModel. It takes four
 * dependencies: a screen configuration, a TextPatternScanner, a DispatchersProvider and a Context.
 * Unlike the barcode and MRZ factories, no native configuration is involved. The providers are
 * stored untouched and resolved only in get(), which forwards to the static
 * provideTextPatternScannerViewModel for the module call and null check.
 */
package app.scanner.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

public final class TextPatternScannerViewModelFactory implements Factory<ViewModel> {
  /**
   * Performs construction for every ViewModel produced here; held as one shared instance.
   */
  public final TextPatternScreenFactory module;

  public final Provider<TextPatternScannerScreenConfiguration> configurationProvider;

  public final Provider<TextPatternScanner> scannerProvider;

  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<Context> contextProvider;

  public TextPatternScannerViewModelFactory(
      TextPatternScreenFactory module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<TextPatternScanner> scannerProvider,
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
    // Each call asks all four providers in order. A failure in any of them propagates before the
    // module runs.
    return provideTextPatternScannerViewModel(module, configurationProvider.get(), scannerProvider.get(), callbackProvider.get(), contextProvider.get());
  }

  public static TextPatternScannerViewModelFactory create(
      TextPatternScreenFactory module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<TextPatternScanner> scannerProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<Context> contextProvider) {
    return new TextPatternScannerViewModelFactory(module, configurationProvider, scannerProvider, callbackProvider, contextProvider);
  }

  public static ViewModel provideTextPatternScannerViewModel(
      TextPatternScreenFactory instance,
      TextPatternScannerScreenConfiguration configuration,
      TextPatternScanner scanner,
      DispatchersProvider dispatchers,
      Context context) {
    // NullPointerException is thrown if the module's createViewModel yields null.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, scanner, dispatchers, context));
  }
}
