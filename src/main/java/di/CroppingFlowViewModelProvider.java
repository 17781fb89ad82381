/*
 * Assembles the cropping view model for the document flow. It keeps the module and six providers.
 * On each get() it resolves the configuration, document scanner, quality analyzer, dispatchers and
 * arguments. It puts the module's base view model first and passes everything to
 * createCroppingViewModel. The factory keeps no result and no resolved value, so later calls see
 * whatever the providers and the module return at that time.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.os.Bundle;
import app.crop.CroppingViewModel;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Builds the document flow's cropping view model through the flow screens' module; each get() builds a new one. */
public final class CroppingFlowViewModelProvider implements Factory<CroppingViewModel> {
  /**
   * This is the same module type as the other document-flow screen factories here; it supplies the
   * base view model and performs the construction.
   */
  public final DocumentScreenFactory module;
  public final Provider<DocumentScanningFlow> configurationProvider;
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  /**
   * The scanner and the quality analyzer are handed straight to the module; this class never calls
   * them itself.
   */
  public final Provider<DocumentScanner> documentScannerProvider;
  public final Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  public final Provider<Bundle> argumentsProvider;

  /**
   * Only stores the references; nothing is fetched at construction time.
   */
  public CroppingFlowViewModelProvider(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.documentScannerProvider = documentScannerProvider;
    this.documentQualityAnalyzerProvider = documentQualityAnalyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public CroppingViewModel get() {
    // The base view model comes from the module itself, not from an injected provider. Java
    // evaluates the arguments left to right, so the module is asked first and the five providers
    // follow in the order written. A null result throws NullPointerException, and a result of
    // another type fails the cast.
    return (CroppingViewModel) Preconditions.checkNotNull(module.createCroppingViewModel(module.getBaseViewModel(), configurationProvider.get(), documentScannerProvider.get(),
        documentQualityAnalyzerProvider.get(), dispatchersProvider.get(), argumentsProvider.get()));
  }

  /**
   * A static counterpart of the constructor, with identical argument order, so wiring code can
   * build the factory without calling new.
   */
  public static CroppingFlowViewModelProvider create(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<Bundle> argumentsProvider) {
    return new CroppingFlowViewModelProvider(module, configurationProvider, nativeConfigurationProvider, documentScannerProvider, documentQualityAnalyzerProvider, dispatchersProvider, argumentsProvider);
  }
}
