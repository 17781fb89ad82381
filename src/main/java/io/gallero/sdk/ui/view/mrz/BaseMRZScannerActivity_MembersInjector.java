/*
 * Fills the factory field of a BaseMRZScannerActivity for Dagger; each injectMembers call asks the
 * stored Provider for a ViewModelProvider.Factory and assigns it through injectFactory.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class BaseMRZScannerActivity_MembersInjector implements MembersInjector {
  private final Provider factoryProvider;

  public BaseMRZScannerActivity_MembersInjector(Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector create(Provider factoryProvider) {
    return new BaseMRZScannerActivity_MembersInjector(factoryProvider);
  }

  public static void injectFactory(BaseMRZScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // The field is written directly, so it cannot be private and must be reachable from this
    // package.
    instance.factory = factory;
  }

  @Override
  public void injectMembers(Object instance) {
    injectMembers((BaseMRZScannerActivity) instance);
  }

  public void injectMembers(BaseMRZScannerActivity instance) {
    injectFactory(instance, (ViewModelProvider.Factory) factoryProvider.get());
  }
}
