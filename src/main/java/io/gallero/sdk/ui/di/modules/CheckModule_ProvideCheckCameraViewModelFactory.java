/*
 * Produces the check camera ViewModel for the component. get() resolves the FennoNex and
 * dispatchers providers, then the static method asks CheckModule to build the ViewModel and checks
 * the result for null. The module and both providers are set once at construction.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

/**
 * Supplies the check camera ViewModel from the module, a FennoNex provider and a dispatchers
 * provider.
 */
public final class CheckModule_ProvideCheckCameraViewModelFactory implements Factory {
    private final CheckModule module;
    private final Provider fennoNexProvider;
    private final Provider dispatchersProvider;

    public CheckModule_ProvideCheckCameraViewModelFactory(CheckModule module, Provider fennoNexProvider, Provider dispatchersProvider) {
        this.module = module;
        this.fennoNexProvider = fennoNexProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // The raw providers make these casts necessary, and a mismatched type throws
        // ClassCastException before the module runs. FennoNex is resolved before the dispatchers.
        return provideCheckCameraViewModel(module, (FennoNex) fennoNexProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
    }

    public static CheckModule_ProvideCheckCameraViewModelFactory create(CheckModule module, Provider fennoNexProvider, Provider dispatchersProvider) {
        return new CheckModule_ProvideCheckCameraViewModelFactory(module, fennoNexProvider, dispatchersProvider);
    }

    public static ViewModel provideCheckCameraViewModel(CheckModule instance, FennoNex fennoNex, IDispatchersProvider dispatchersProvider) {
        // Throws NullPointerException if the module returns null.
        return (ViewModel) Preconditions.checkNotNull(instance.provideCheckCameraViewModel(fennoNex, dispatchersProvider));
    }
}
