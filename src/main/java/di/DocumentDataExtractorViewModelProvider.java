/*
 * Assembles the document data extractor screen's view model. Unlike the document-flow factories,
 * it takes no base view model. Each get() resolves all five providers once, in the order written,
 * and passes them to the module's createViewModel: screen configuration, native configuration,
 * data extractor, dispatchers and context. The result is checked for null and cast to the
 * extractor view model.
 */
package di;

import android.content.Context;
import app.scanner.di.DataExtractorScreenFactory;
import config.NativeConfigHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatchersProvider;
import documentdata.screen.DocumentDataExtractorViewModel;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration;
import javax.inject.Provider;

/** Builds the document data extractor screen's view model through its module; each get() builds a new one. */
public final class DocumentDataExtractorViewModelProvider implements Factory<DocumentDataExtractorViewModel> {
  /**
   * This is the same module type the two data extractor configuration factories read from, so one
   * module can feed both and build the view model.
   */
  public final DataExtractorScreenFactory module;
  /**
   * DataExtractorScreenConfigurationProvider can fill this provider.
   */
  public final Provider<DocumentDataExtractorScreenConfiguration> configurationProvider;
  /**
   * DataExtractorScreenNativeConfigurationProvider can fill this provider.
   */
  public final Provider<NativeConfigHolder> nativeConfigurationProvider;
  /**
   * ScannerComponentDependencies exposes a DocumentDataExtractor that can back this provider.
   */
  public final Provider<DocumentDataExtractor> dataExtractorProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  public final Provider<Context> contextProvider;

  /**
   * The constructor only stores its arguments; no provider is resolved until get().
   */
  public DocumentDataExtractorViewModelProvider(
      DataExtractorScreenFactory module,
      Provider<DocumentDataExtractorScreenConfiguration> configurationProvider,
      Provider<NativeConfigHolder> nativeConfigurationProvider,
      Provider<DocumentDataExtractor> dataExtractorProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dataExtractorProvider = dataExtractorProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentDataExtractorViewModel get() {
    // A null from the module throws NullPointerException, and a result of another type fails the
    // cast with ClassCastException.
    return (DocumentDataExtractorViewModel) Preconditions.checkNotNull(module.createViewModel(
        configurationProvider.get(), nativeConfigurationProvider.get(), dataExtractorProvider.get(),
        dispatchersProvider.get(), contextProvider.get()));
  }

  /**
   * A static entry point that forwards its arguments unchanged, and in the same order, to the
   * constructor.
   */
  public static DocumentDataExtractorViewModelProvider create(
      DataExtractorScreenFactory module,
      Provider<DocumentDataExtractorScreenConfiguration> configurationProvider,
      Provider<NativeConfigHolder> nativeConfigurationProvider,
      Provider<DocumentDataExtractor> dataExtractorProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<Context> contextProvider) {
    return new DocumentDataExtractorViewModelProvider(module, configurationProvider, nativeConfigurationProvider,
        dataExtractorProvider, dispatchersProvider, contextProvider);
  }
}
