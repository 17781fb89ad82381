/*
 * Injects a ViewModelProvider.Factory into a BaseDocumentScannerActivity. Dagger calls create with
 * a provider and then calls injectMembers for each activity, which fetches a factory from the
 * provider and stores it in the activity's factory field through injectFactory.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class BaseDocumentScannerActivity_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;

    public BaseDocumentScannerActivity_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider factoryProvider) {
        return new BaseDocumentScannerActivity_MembersInjector(factoryProvider);
    }

    public static void injectFactory(BaseDocumentScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * This untyped entry point casts and delegates, so passing any object of another class throws
     * ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseDocumentScannerActivity) instance);
    }

    public void injectMembers(BaseDocumentScannerActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
