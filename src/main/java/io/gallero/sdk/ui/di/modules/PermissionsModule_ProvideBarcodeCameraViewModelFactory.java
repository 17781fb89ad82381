/*
 * Supplies the barcode camera ViewModel, built by PermissionsModule from a
 * CheckCameraPermissionUseCase, to the dependency graph. The use case is pulled from its provider
 * on each get() call and passed to the static provide method, which delegates to the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

public final class PermissionsModule_ProvideBarcodeCameraViewModelFactory implements Factory {
    private final PermissionsModule module;
    private final Provider checkCameraPermissionUseCaseProvider;

    public PermissionsModule_ProvideBarcodeCameraViewModelFactory(PermissionsModule module, Provider checkCameraPermissionUseCaseProvider) {
        this.module = module;
        this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    }

    @Override
    public ViewModel get() {
        // A provider value of another type fails the cast with ClassCastException.
        return provideBarcodeCameraViewModel(module, (CheckCameraPermissionUseCase)checkCameraPermissionUseCaseProvider.get());
    }

    public static PermissionsModule_ProvideBarcodeCameraViewModelFactory create(PermissionsModule module, Provider checkCameraPermissionUseCaseProvider) {
        return new PermissionsModule_ProvideBarcodeCameraViewModelFactory(module, checkCameraPermissionUseCaseProvider);
    }

    public static ViewModel provideBarcodeCameraViewModel(PermissionsModule instance, CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
        // A null from the module method becomes a NullPointerException here rather than reaching
        // the caller.
        return (ViewModel) Preconditions.checkNotNull(instance.provideBarcodeCameraViewModel(checkCameraPermissionUseCase));
    }
}
