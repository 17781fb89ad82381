/*
 * Supplies the ViewModelProvider.Factory that the module builds from a map keyed by ViewModel
 * class. get() pulls the map from its provider and passes it to the static bind method, which
 * delegates to the module and rejects null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory {
    private final ViewModelFactoryModule module;
    private final Provider providersProvider;

    public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module, Provider providersProvider) {
        this.module = module;
        this.providersProvider = providersProvider;
    }

    @Override
    public ViewModelProvider.Factory get() {
        // The provider value is cast to a raw Map, so key and value types are not checked here,
        // and a value that is not a Map throws ClassCastException.
        return bindViewModelFactory(module, (Map) providersProvider.get());
    }

    public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance, Map<Class<? extends ViewModel>, Provider> providerMap) {
        return (ViewModelProvider.Factory) Preconditions.checkNotNull(instance.bindViewModelFactory(providerMap));
    }

    public static ViewModelFactoryModule_BindViewModelFactoryFactory create(ViewModelFactoryModule module, Provider providersProvider) {
        return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
    }
}
