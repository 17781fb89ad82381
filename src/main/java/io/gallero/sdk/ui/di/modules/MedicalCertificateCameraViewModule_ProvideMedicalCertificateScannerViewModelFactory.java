/*
 * Supplies the medical certificate scanner ViewModel to the dependency graph from two providers,
 * one for the scanner and one for the dispatchers. Nothing is fetched when the object is built.
 * Each get() call pulls both values, casts them and passes them, with the module, to the static
 * provide method, which delegates to the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.mc.MedicalCertificateScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory implements Factory {
    private final MedicalCertificateCameraViewModule module;
    private final Provider medicalCertificateScannerProvider;
    private final Provider dispatchersProvider;

    public MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(MedicalCertificateCameraViewModule module, Provider medicalCertificateScannerProvider, Provider dispatchersProvider) {
        this.module = module;
        this.medicalCertificateScannerProvider = medicalCertificateScannerProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // Both providers are asked in argument order, scanner first, and a wrong type from either
        // one fails its cast with ClassCastException.
        return provideMedicalCertificateScannerViewModel(module, (MedicalCertificateScanner)medicalCertificateScannerProvider.get(), (IDispatchersProvider)dispatchersProvider.get());
    }

    public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory create(MedicalCertificateCameraViewModule module, Provider medicalCertificateScannerProvider, Provider dispatchersProvider) {
        return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(module, medicalCertificateScannerProvider, dispatchersProvider);
    }

    public static ViewModel provideMedicalCertificateScannerViewModel(MedicalCertificateCameraViewModule instance, MedicalCertificateScanner medicalCertificateScanner, IDispatchersProvider dispatchersProvider) {
        // checkNotNull throws NullPointerException if the module returns null, so get() never
        // yields null.
        return (ViewModel) Preconditions.checkNotNull(instance.provideMedicalCertificateScannerViewModel(medicalCertificateScanner, dispatchersProvider));
    }
}
