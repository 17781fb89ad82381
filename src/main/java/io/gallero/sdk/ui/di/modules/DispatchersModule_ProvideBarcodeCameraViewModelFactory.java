/*
 * Gives the component an IDispatchersProvider. get() passes the stored DispatchersModule to the
 * static provideDispatchers, which calls the module and rejects null. Nothing else is stored or
 * resolved.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

/**
 * Supplies the dispatchers provider of DispatchersModule.
 */
public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory {
    private final DispatchersModule module;

    public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
        this.module = module;
    }

    @Override
    public IDispatchersProvider get() {
        return provideDispatchers(module);
    }

    public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(DispatchersModule module) {
        return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
    }

    public static IDispatchersProvider provideDispatchers(DispatchersModule instance) {
        // The module builds a new object per call, so each get() returns a distinct provider that
        // holds the same two dispatchers.
        return (IDispatchersProvider) Preconditions.checkNotNull(instance.provideDispatchers());
    }
}
