/*
 * Dagger uses this to set the ViewModelProvider.Factory on a
 * BaseMedicalCertificateScannerActivity. create() wraps a Provider, and each injectMembers call
 * takes a factory from it and assigns it to the activity's factory field through injectFactory.
 */
package io.gallero.sdk.ui.view.mc;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class BaseMedicalCertificateScannerActivity_MembersInjector implements MembersInjector {
  private final Provider factoryProvider;

  public BaseMedicalCertificateScannerActivity_MembersInjector(
      Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector create(
      Provider factoryProvider) {
    return new BaseMedicalCertificateScannerActivity_MembersInjector(factoryProvider);
  }

  public static void injectFactory(BaseMedicalCertificateScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(Object instance) {
    // The Object overload casts before it delegates, so any other instance type throws
    // ClassCastException.
    injectMembers((BaseMedicalCertificateScannerActivity) instance);
  }

  public void injectMembers(BaseMedicalCertificateScannerActivity instance) {
    injectFactory(instance, (ViewModelProvider.Factory) factoryProvider.get());
  }
}
