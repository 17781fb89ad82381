/*
 * Injects two fields into a BaseCroppingActivity: a ViewModelProvider.Factory and a SapManager.
 * injectMembers asks each stored provider for a value, casts it, and assigns it through the
 * matching static injector, setting the factory first and the SapManager second.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sap.SapManager;

public final class BaseCroppingActivity_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;
    private final Provider sapManagerProvider;

    /**
     * The constructor and create both take the factory provider first. Swapping the two would
     * compile but fail the casts in injectMembers.
     */
    public BaseCroppingActivity_MembersInjector(Provider factoryProvider, Provider sapManagerProvider) {
        this.factoryProvider = factoryProvider;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static MembersInjector create(Provider factoryProvider, Provider sapManagerProvider) {
        return new BaseCroppingActivity_MembersInjector(factoryProvider, sapManagerProvider);
    }

    public static void injectFactory(BaseCroppingActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public static void injectSapManager(BaseCroppingActivity instance, SapManager sapManager) {
        instance.sapManager = sapManager;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseCroppingActivity) instance);
    }

    public void injectMembers(BaseCroppingActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
        // If the SapManager provider throws, the factory field has already been set, so the
        // activity is left partly injected.
        injectSapManager(instance, (SapManager) this.sapManagerProvider.get());
    }
}
