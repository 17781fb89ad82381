package io.gallero.sdk.ui.view.textpattern;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

/**
 * Puts the view-model factory into a text pattern scanner activity. The provider is read
 * on each injectMembers call, not when this injector is built.
 */
public final class BaseTextPatternScannerActivity_MembersInjector implements MembersInjector {
  private final Provider factoryProvider;

  public BaseTextPatternScannerActivity_MembersInjector(Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector create(Provider factoryProvider) {
    return new BaseTextPatternScannerActivity_MembersInjector(factoryProvider);
  }

  /**
   * Assigns the field directly, so factory must stay visible to this package.
   */
  public static void injectFactory(BaseTextPatternScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(Object instance) {
    // An instance of any other type makes this cast throw ClassCastException.
    injectMembers((BaseTextPatternScannerActivity) instance);
  }

  public void injectMembers(BaseTextPatternScannerActivity instance) {
    injectFactory(instance, (ViewModelProvider.Factory) factoryProvider.get());
  }
}
