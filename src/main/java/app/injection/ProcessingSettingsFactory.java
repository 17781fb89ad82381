/*
 * Provides an AnalyticsTracker obtained from the ServiceComponent's createLicenseStatusStore,
 * asking the module again on each get; the component wraps create in DoubleCheck so the module is
 * asked once per component.
 */
package app.injection;

import analytics2.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessingSettingsFactory implements Factory<AnalyticsTracker> {
  public final ServiceComponent module;

  public ProcessingSettingsFactory(ServiceComponent module) {
    this.module = module;
  }

  @Override
  public AnalyticsTracker get() {
    return provideProcessingSettings(module);
  }

  public static ProcessingSettingsFactory create(ServiceComponent module) {
    return new ProcessingSettingsFactory(module);
  }

  public static AnalyticsTracker provideProcessingSettings(ServiceComponent instance) {
    // Null results throw.
    return Preconditions.checkNotNullFromProvides(instance.createLicenseStatusStore());
  }
}
