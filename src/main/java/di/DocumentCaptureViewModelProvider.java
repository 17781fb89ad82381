/*
 * Assembles the camera view model for the document flow, and has the widest input list of the flow
 * screen factories. It keeps the module and eight providers. On each get() it resolves the
 * configuration, document scanner, quality analyzer, dispatchers, analytics tracker, context and
 * arguments, and puts the module's base view model first. It passes all of these to
 * createCameraViewModel. Nothing is cached, so every call resolves its providers again.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;
import android.os.Bundle;
import analytics2.AnalyticsTracker;
import app.scan.document.DocumentCaptureViewModel;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Builds the document flow's camera view model through the flow screens' module over the flow's host view model; each get() builds a new one. */
public final class DocumentCaptureViewModelProvider implements Factory<DocumentCaptureViewModel> {
  /**
   * This is the same module type as the other flow screen factories; it supplies the base view
   * model and performs the construction.
   */
  public final DocumentScreenFactory module;
  public final Provider<DocumentScanningFlow> configurationProvider;
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  /**
   * The scanner and quality analyzer are passed through unchanged; ScannerComponentDependencies
   * exposes both.
   */
  public final Provider<DocumentScanner> documentScannerProvider;
  public final Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  /**
   * ScannerComponentDependencies exposes an AnalyticsTracker under the name imageProcessingResult.
   */
  public final Provider<AnalyticsTracker> analyticsTrackerProvider;
  /**
   * A value can come from ScannerComponentDependencies.provideContext, which forwards to the root
   * component.
   */
  public final Provider<Context> contextProvider;
  /**
   * ArgumentsProvider can fill this provider from the same kind of module.
   */
  public final Provider<Bundle> argumentsProvider;

  /**
   * The constructor only stores its arguments; no provider is asked for a value until get().
   */
  public DocumentCaptureViewModelProvider(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Context> contextProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.documentScannerProvider = documentScannerProvider;
    this.documentQualityAnalyzerProvider = documentQualityAnalyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.contextProvider = contextProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public DocumentCaptureViewModel get() {
    // Java evaluates the arguments left to right, so getBaseViewModel runs first and the seven
    // providers follow in the order written. A null result throws NullPointerException. A result
    // of another type fails the cast with ClassCastException.
    return (DocumentCaptureViewModel) Preconditions.checkNotNull(module.createCameraViewModel(module.getBaseViewModel(), configurationProvider.get(), documentScannerProvider.get(),
        documentQualityAnalyzerProvider.get(), dispatchersProvider.get(), analyticsTrackerProvider.get(), contextProvider.get(),
        argumentsProvider.get()));
  }

  /**
   * A static entry point that forwards all nine arguments unchanged, and in the same order, to the
   * constructor.
   */
  public static DocumentCaptureViewModelProvider create(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Context> contextProvider,
      Provider<Bundle> argumentsProvider) {
    return new DocumentCaptureViewModelProvider(module, configurationProvider, nativeConfigurationProvider, documentScannerProvider, documentQualityAnalyzerProvider, dispatchersProvider, analyticsTrackerProvider, contextProvider, argumentsProvider);
  }
}
