/*
 * Assembles the review view model for the document flow. On each get() it resolves the
 * configuration, dispatchers, file I/O processor and arguments. It puts the module's base view
 * model first and passes them to createReviewViewModel. No value is kept between calls.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.os.Bundle;
import app.review.ReviewViewModel;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Builds the document flow's review view model through the flow screens' module; each get() builds a new one. */
public final class ReviewViewModelProvider implements Factory<ReviewViewModel> {
  /**
   * This is the same module type as the other flow screen factories; it supplies the base view
   * model and performs the construction.
   */
  public final DocumentScreenFactory module;
  public final Provider<DocumentScanningFlow> configurationProvider;
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  /**
   * This is the same FileIOProcessor type the host view model factory receives;
   * ScannerComponentDependencies exposes it as fileIOProcessor.
   */
  public final Provider<FileIOProcessor> fileIOProcessorProvider;
  /**
   * ArgumentsProvider can fill this provider from the same kind of module.
   */
  public final Provider<Bundle> argumentsProvider;

  /**
   * The constructor only stores its arguments; nothing is resolved until get().
   */
  public ReviewViewModelProvider(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public ReviewViewModel get() {
    // getBaseViewModel runs first and the four providers follow in the order written. A null
    // result throws NullPointerException, and a result of another type fails the cast with
    // ClassCastException.
    return (ReviewViewModel) Preconditions.checkNotNull(module.createReviewViewModel(module.getBaseViewModel(), configurationProvider.get(), dispatchersProvider.get(),
        fileIOProcessorProvider.get(), argumentsProvider.get()));
  }

  /**
   * A static entry point that forwards its arguments unchanged, and in the same order, to the
   * constructor.
   */
  public static ReviewViewModelProvider create(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<Bundle> argumentsProvider) {
    return new ReviewViewModelProvider(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider, fileIOProcessorProvider, argumentsProvider);
  }
}
