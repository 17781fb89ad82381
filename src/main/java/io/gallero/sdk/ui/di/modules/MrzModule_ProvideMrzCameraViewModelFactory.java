/*
 * Supplies the MRZ camera ViewModel from the module, an MrzScanner provider and an
 * MrzScanningSession provider. get() fetches both dependencies each time it runs and passes them
 * to the static provide method, which delegates to the module and throws NullPointerException on a
 * null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

public final class MrzModule_ProvideMrzCameraViewModelFactory implements Factory {
    private final MrzModule module;
    private final Provider mrzScannerProvider;
    private final Provider mrzScanningSessionProvider;

    public MrzModule_ProvideMrzCameraViewModelFactory(MrzModule module, Provider mrzScannerProvider, Provider mrzScanningSessionProvider) {
        this.module = module;
        this.mrzScannerProvider = mrzScannerProvider;
        this.mrzScanningSessionProvider = mrzScanningSessionProvider;
    }

    @Override
    public ViewModel get() {
        // Both casts fail with ClassCastException if a provider yields the wrong type, and no type
        // check happens at construction.
        return provideMrzCameraViewModel(module, (MrzScanner)mrzScannerProvider.get(), (MrzScanningSession)mrzScanningSessionProvider.get());
    }

    public static MrzModule_ProvideMrzCameraViewModelFactory create(MrzModule module, Provider mrzScannerProvider, Provider mrzScanningSessionProvider) {
        return new MrzModule_ProvideMrzCameraViewModelFactory(module, mrzScannerProvider, mrzScanningSessionProvider);
    }

    public static ViewModel provideMrzCameraViewModel(MrzModule instance, MrzScanner mrzScanner, MrzScanningSession mrzScanningSession) {
        return (ViewModel) Preconditions.checkNotNull(instance.provideMrzCameraViewModel(mrzScanner, mrzScanningSession));
    }
}
