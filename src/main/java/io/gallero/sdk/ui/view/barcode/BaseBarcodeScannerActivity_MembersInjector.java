package io.gallero.sdk.ui.view.barcode;

import members.FieldPropertyFactory;

import providers.DependencyProvider;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fills the view-model factory field of a BaseBarcodeScannerActivity, using the provider passed in
 * at construction.
 */
public final class BaseBarcodeScannerActivity_MembersInjector implements FieldPropertyFactory {
    private final DependencyProvider factoryProvider;

    public BaseBarcodeScannerActivity_MembersInjector(DependencyProvider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static FieldPropertyFactory create(DependencyProvider factoryProvider) {
        return new BaseBarcodeScannerActivity_MembersInjector(factoryProvider);
    }

    public static void injectFactory(BaseBarcodeScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * Throws ClassCastException when the instance is not a BaseBarcodeScannerActivity.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseBarcodeScannerActivity) instance);
    }

    /**
     * The provider is asked again on every call. The cast fails if it returns anything other than
     * a ViewModelProvider.Factory.
     */
    public void injectMembers(BaseBarcodeScannerActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
