package io.gallero.sdk.ui.view.camera;

import members.FieldPropertyFactory;

import providers.DependencyProvider;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fills the view-model factory field of a BaseDocumentScannerActivity from the given provider.
 */
public final class BaseDocumentScannerActivity_MembersInjector implements FieldPropertyFactory {
    private final DependencyProvider factoryProvider;

    public BaseDocumentScannerActivity_MembersInjector(DependencyProvider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static FieldPropertyFactory create(DependencyProvider factoryProvider) {
        return new BaseDocumentScannerActivity_MembersInjector(factoryProvider);
    }

    /**
     * This assigns the field directly, so that field must stay visible to this package.
     */
    public static void injectFactory(BaseDocumentScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseDocumentScannerActivity) instance);
    }

    public void injectMembers(BaseDocumentScannerActivity instance) {
        // The provider is asked on every injection. A value that is not a
        // ViewModelProvider.Factory throws here.
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
