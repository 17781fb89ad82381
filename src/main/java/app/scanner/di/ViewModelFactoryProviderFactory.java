/*
 * Supplies a ViewModelProvider.Factory built by a ViewModelFactoryProvider module from a map that
 * ties ViewModel classes to their providers. get() resolves the map and passes it to the static
 * provideFactory, which calls the module's createViewModelFactory and rejects a null result.
 */
package app.scanner.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewModelFactoryProviderFactory implements Factory<ViewModelProvider.Factory> {
  public final ViewModelFactoryProvider module;

  /**
   * Resolves to the map from each ViewModel class to the Provider that builds it. The map is
   * fetched on every get() call and handed whole to the module.
   */
  public final Provider<Map<Class<? extends ViewModel>,Provider<ViewModel>>> mapProvider;

  public ViewModelFactoryProviderFactory(
      ViewModelFactoryProvider module,
      Provider<Map<Class<? extends ViewModel>,Provider<ViewModel>>> mapProvider) {
    this.module = module;
    this.mapProvider = mapProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideFactory(module, mapProvider.get());
  }

  public static ViewModelProvider.Factory provideFactory(
      ViewModelFactoryProvider instance,
      Map<Class<? extends ViewModel>,Provider<ViewModel>> mapProvider) {
    return Preconditions.checkNotNull(instance.createViewModelFactory(mapProvider));
  }
}
