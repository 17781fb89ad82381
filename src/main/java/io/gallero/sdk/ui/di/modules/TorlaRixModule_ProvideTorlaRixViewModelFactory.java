package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.vin.TorlaRix;

/**
 * Supplies the VIN scanner ViewModel from the module and a TorlaRix provider.
 */
public final class TorlaRixModule_ProvideTorlaRixViewModelFactory implements Factory {
    private final TorlaRixModule module;
    private final Provider torlaRixProvider;

    public TorlaRixModule_ProvideTorlaRixViewModelFactory(TorlaRixModule module, Provider torlaRixProvider) {
        this.module = module;
        this.torlaRixProvider = torlaRixProvider;
    }

    @Override
    public ViewModel get() {
        // The scanner is fetched on every call. A ClassCastException results if the provider
        // yields anything other than a TorlaRix.
        return provideTorlaRixViewModel(module, (TorlaRix)torlaRixProvider.get());
    }

    public static TorlaRixModule_ProvideTorlaRixViewModelFactory create(TorlaRixModule module, Provider torlaRixProvider) {
        return new TorlaRixModule_ProvideTorlaRixViewModelFactory(module, torlaRixProvider);
    }

    public static ViewModel provideTorlaRixViewModel(TorlaRixModule instance, TorlaRix torlaRix) {
        return (ViewModel) Preconditions.checkNotNull(instance.provideTorlaRixViewModel(torlaRix));
    }
}
