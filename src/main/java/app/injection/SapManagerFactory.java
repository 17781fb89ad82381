/*
 * Supplies the SapManager by passing the Application from its provider to the ServiceComponent's
 * createSapManager. The component wraps this factory in DoubleCheck over a cached Application
 * provider, so one SapManager serves every scanner accessor of that component.
 */
package app.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sap.SapManager;

public final class SapManagerFactory implements Factory<SapManager> {
  public final ServiceComponent module;

  public final Provider<Application> applicationProvider;

  public SapManagerFactory(ServiceComponent module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManager get() {
    return provideSapManager(module, applicationProvider.get());
  }

  public static SapManagerFactory create(ServiceComponent module,
      Provider<Application> applicationProvider) {
    return new SapManagerFactory(module, applicationProvider);
  }

  public static SapManager provideSapManager(ServiceComponent instance, Application application) {
    // Throws NullPointerException rather than return a null SapManager.
    return Preconditions.checkNotNullFromProvides(instance.createSapManager(application));
  }
}
