/*
 * Supplies the health insurance card camera ViewModel to the dependency graph. The constructor and
 * create() only store the module and a scanner provider. get() then pulls a
 * HealthInsuranceCardScanner and hands it, with the module, to the static provide method, which
 * calls the module and rejects a null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

public final class HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory implements Factory {
    private final HealthInsuranceCardCameraModule module;
    private final Provider healthInsuranceCardScannerProvider;

    public HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(HealthInsuranceCardCameraModule module, Provider healthInsuranceCardScannerProvider) {
        this.module = module;
        this.healthInsuranceCardScannerProvider = healthInsuranceCardScannerProvider;
    }

    @Override
    public ViewModel get() {
        // The provider is queried on every call, and its raw value is cast, so anything other than
        // a HealthInsuranceCardScanner raises ClassCastException here.
        return provideHealthInsuranceCardCameraViewModel(module, (HealthInsuranceCardScanner)healthInsuranceCardScannerProvider.get());
    }

    public static HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory create(HealthInsuranceCardCameraModule module, Provider healthInsuranceCardScannerProvider) {
        return new HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(module, healthInsuranceCardScannerProvider);
    }

    public static ViewModel provideHealthInsuranceCardCameraViewModel(HealthInsuranceCardCameraModule instance, HealthInsuranceCardScanner healthInsuranceCardScanner) {
        // checkNotNull throws NullPointerException when the module method returns null, so callers
        // never receive null.
        return (ViewModel) Preconditions.checkNotNull(instance.provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner));
    }
}
