/*
 * Supplies a BaseBarcodeScannerActivity with its ViewModelProvider.Factory through Dagger's
 * MembersInjector contract. create wraps a provider, and each injectMembers call asks that
 * provider for a factory and writes it into the activity's factory field through injectFactory.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class BaseBarcodeScannerActivity_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;

    public BaseBarcodeScannerActivity_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider factoryProvider) {
        return new BaseBarcodeScannerActivity_MembersInjector(factoryProvider);
    }

    /**
     * Assigns the field directly, so that field must be visible from this package; no provider is
     * involved here.
     */
    public static void injectFactory(BaseBarcodeScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseBarcodeScannerActivity) instance);
    }

    public void injectMembers(BaseBarcodeScannerActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
