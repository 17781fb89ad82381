/*
 * Assembles the page reorder view model for the document flow. It needs the fewest inputs of the
 * flow screen factories: only the module's base view model, the configuration and the dispatchers,
 * which it resolves afresh on each get(). It passes these to createReorderPagesViewModel.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import document.reorder.ReorderPagesViewModel;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Builds the document flow's reorder view model through the flow screens' module; each get() builds a new one. */
public final class ReorderPagesViewModelProvider implements Factory<ReorderPagesViewModel> {
  /**
   * This is the same module type as the other flow screen factories; it supplies the base view
   * model and performs the construction.
   */
  public final DocumentScreenFactory module;
  public final Provider<DocumentScanningFlow> configurationProvider;
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;

  /**
   * The constructor only stores its arguments; nothing is resolved until get().
   */
  public ReorderPagesViewModelProvider(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ReorderPagesViewModel get() {
    // getBaseViewModel runs before either provider, because Java evaluates arguments left to
    // right. A null result throws NullPointerException, and a result of another type fails the
    // cast.
    return (ReorderPagesViewModel) Preconditions.checkNotNull(module.createReorderPagesViewModel(module.getBaseViewModel(), configurationProvider.get(), dispatchersProvider.get()));
  }

  /**
   * A static entry point that forwards its arguments unchanged, and in the same order, to the
   * constructor.
   */
  public static ReorderPagesViewModelProvider create(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider) {
    return new ReorderPagesViewModelProvider(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider);
  }
}
