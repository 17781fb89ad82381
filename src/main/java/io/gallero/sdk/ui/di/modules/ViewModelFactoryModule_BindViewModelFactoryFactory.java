package io.gallero.sdk.ui.di.modules;

import inject.Preconditions;
import inject.Provider2;

import provider.DependencyProvider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

/**
 * Supplies the ViewModelProvider.Factory built from a map of ViewModel classes to their providers.
 */
public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Provider2 {
    private final ViewModelFactoryModule module;
    private final DependencyProvider providersProvider;

    public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module, DependencyProvider providersProvider) {
        this.module = module;
        this.providersProvider = providersProvider;
    }

    @Override
    public ViewModelProvider.Factory get() {
        // The raw Map cast is unchecked. Keys and values are not verified here, so a wrong entry
        // type only fails later, when the factory uses it.
        return bindViewModelFactory(module, (Map) providersProvider.get());
    }

    /**
     * The map is handed over as fetched.
     */
    public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance, Map<Class<? extends ViewModel>, DependencyProvider> providerMap) {
        return (ViewModelProvider.Factory) Preconditions.checkNotNull(instance.bindViewModelFactory(providerMap));
    }

    public static ViewModelFactoryModule_BindViewModelFactoryFactory create(ViewModelFactoryModule module, DependencyProvider providersProvider) {
        return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
    }
}
