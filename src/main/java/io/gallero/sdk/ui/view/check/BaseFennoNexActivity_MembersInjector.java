/*
 * Dagger obtains this injector through create and then calls injectMembers for each activity. The
 * typed overload asks the stored provider for a value, casts it to ViewModelProvider.Factory, and
 * passes it to injectFactory, which assigns the activity's field.
 */
package io.gallero.sdk.ui.view.check;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fills the view-model factory field of a BaseFennoNexActivity from the given provider.
 */
public final class BaseFennoNexActivity_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;

    public BaseFennoNexActivity_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider factoryProvider) {
        return new BaseFennoNexActivity_MembersInjector(factoryProvider);
    }

    /**
     * Being static, this can set a factory without any provider, for example when an activity is
     * wired by hand.
     */
    public static void injectFactory(BaseFennoNexActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * Throws ClassCastException when the instance is not a BaseFennoNexActivity.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseFennoNexActivity) instance);
    }

    public void injectMembers(BaseFennoNexActivity instance) {
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
