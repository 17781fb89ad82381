package io.gallero.sdk.ui.view.mc;

import Mc.FieldPropertyFactory;

import Qf.DependencyProvider;

import androidx.lifecycle.ViewModelProvider;

/**
 * Puts the view-model factory into a medical certificate scanner activity. The provider is read on
 * each injectMembers call, not when this injector is built.
 */
public final class BaseMedicalCertificateScannerActivity_MembersInjector implements FieldPropertyFactory {
  private final DependencyProvider factoryProvider;

  public BaseMedicalCertificateScannerActivity_MembersInjector(
      DependencyProvider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static FieldPropertyFactory create(
      DependencyProvider factoryProvider) {
    return new BaseMedicalCertificateScannerActivity_MembersInjector(factoryProvider);
  }

  /**
   * Assigns the field directly, so factory must stay visible to this package.
   */
  public static void injectFactory(BaseMedicalCertificateScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(Object instance) {
    // An instance of any other type makes this cast throw ClassCastException.
    injectMembers((BaseMedicalCertificateScannerActivity) instance);
  }

  public void injectMembers(BaseMedicalCertificateScannerActivity instance) {
    injectFactory(instance, (ViewModelProvider.Factory) factoryProvider.get());
  }
}
