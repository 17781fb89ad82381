/*
 * Builds the view model for the standalone cropping screen, and differs from the flow's cropping
 * factory in two ways. First, the host view model arrives through an injected provider, not from
 * the module. Second, get() returns the module's result as a plain ViewModel without a cast. Each
 * get() resolves all five providers once and passes the values straight to the module's
 * createViewModel.
 */
package di;

import androidx.lifecycle.ViewModel;

import app.docscanner.DocScannerHostViewModel;
import app.scanner.di.CroppingScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;
import javax.inject.Provider;

/**
 * Provides the standalone cropping screen's view model from its module, over the host view model,
 * the cropping configuration, the document scanner, the quality analyzer and the dispatchers.
 */
public final class CroppingScreenViewModelProvider implements Factory<ViewModel> {
  /**
   * The module type here is not the one the document-flow screen factories use, and it does not
   * supply the host view model.
   */
  public final CroppingScreenFactory module;

  /**
   * Because the host view model is injected, the graph wiring this factory decides whether one
   * instance is shared or a fresh one is supplied.
   */
  public final Provider<DocScannerHostViewModel> baseViewModelProvider;

  public final Provider<CroppingConfiguration> configurationProvider;

  public final Provider<DocumentScanner> scannerProvider;

  public final Provider<DocumentQualityAnalyzer> analyzerProvider;

  public final Provider<DispatchersProvider> dispatchersProvider;

  /**
   * The constructor stores the module and providers; resolution happens only in get().
   */
  public CroppingScreenViewModelProvider(
      CroppingScreenFactory module,
      Provider<DocScannerHostViewModel> baseViewModelProvider,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<DocumentScanner> scannerProvider,
      Provider<DocumentQualityAnalyzer> analyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.scannerProvider = scannerProvider;
    this.analyzerProvider = analyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // The providers are resolved left to right in the order written. A null from the module throws
    // NullPointerException. Callers receive the ViewModel supertype and must narrow it themselves
    // if they need the cropping type.
    return Preconditions.checkNotNull(module.createViewModel(baseViewModelProvider.get(), configurationProvider.get(), scannerProvider.get(), analyzerProvider.get(), dispatchersProvider.get()));
  }

  /**
   * A static entry point that forwards its arguments unchanged and in the same order to the
   * constructor.
   */
  public static CroppingScreenViewModelProvider create(
      CroppingScreenFactory module,
      Provider<DocScannerHostViewModel> baseViewModelProvider,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<DocumentScanner> scannerProvider,
      Provider<DocumentQualityAnalyzer> analyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider) {
    return new CroppingScreenViewModelProvider(module, baseViewModelProvider, configurationProvider, scannerProvider, analyzerProvider, dispatchersProvider);
  }
}
