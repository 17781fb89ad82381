/*
 * Assembles the acknowledgement screen's view model for the document flow. The factory keeps the
 * module and five providers. On each get() it reads one value from the configuration, dispatchers,
 * analytics tracker and arguments providers. It puts the module's own base view model in front of
 * those values and hands everything to the module's creation call. Nothing is cached between
 * calls, so each provider is asked again every time.
 */
package di;

import app.scanner.di.DocumentScreenFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.os.Bundle;
import analytics2.AnalyticsTracker;
import app.acknowledgement.AcknowledgementViewModel;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/** Builds the document flow's acknowledgement view model through the flow screens' module; each get() builds a new one. */
public final class AcknowledgementViewModelProvider implements Factory<AcknowledgementViewModel> {
  /**
   * The module plays two roles: it supplies the base view model and it does the actual
   * construction.
   */
  public final DocumentScreenFactory module;
  /**
   * A value for this provider can come from DocumentScanningFlowProvider.
   */
  public final Provider<DocumentScanningFlow> configurationProvider;
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  public final Provider<AnalyticsTracker> analyticsTrackerProvider;
  /**
   * ArgumentsProvider can fill this provider from the same kind of module.
   */
  public final Provider<Bundle> argumentsProvider;

  /**
   * The constructor only stores its arguments; no provider is resolved until get().
   */
  public AcknowledgementViewModelProvider(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public AcknowledgementViewModel get() {
    // Java evaluates arguments left to right, so getBaseViewModel runs before any provider. The
    // providers are then resolved in the order written. If the module returns null, checkNotNull
    // throws NullPointerException instead of injecting null. If it returns some other type, the
    // cast throws ClassCastException.
    return (AcknowledgementViewModel) Preconditions.checkNotNull(module.createAcknowledgementViewModel(module.getBaseViewModel(), configurationProvider.get(), dispatchersProvider.get(),
        analyticsTrackerProvider.get(), argumentsProvider.get()));
  }

  /**
   * Gives the component wiring a static entry point that passes each argument unchanged to the
   * constructor.
   */
  public static AcknowledgementViewModelProvider create(
      DocumentScreenFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Bundle> argumentsProvider) {
    return new AcknowledgementViewModelProvider(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider, analyticsTrackerProvider, argumentsProvider);
  }
}
