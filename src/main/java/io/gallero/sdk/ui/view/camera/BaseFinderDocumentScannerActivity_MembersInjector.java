/*
 * Injects a ViewModelProvider.Factory into a BaseFinderDocumentScannerActivity. Each injectMembers
 * call reads one value from the provider handed to create or the constructor and assigns it to the
 * activity's factory field through injectFactory.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class BaseFinderDocumentScannerActivity_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;

    public BaseFinderDocumentScannerActivity_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider factoryProvider) {
        return new BaseFinderDocumentScannerActivity_MembersInjector(factoryProvider);
    }

    public static void injectFactory(BaseFinderDocumentScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseFinderDocumentScannerActivity) instance);
    }

    /**
     * The provider is queried on every call rather than cached here, so each injected activity
     * gets whatever that provider returns at that moment.
     */
    public void injectMembers(BaseFinderDocumentScannerActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
