/*
 * Builds the barcode camera ViewModel by passing five dependencies, taken from Provider objects,
 * to a BarcodeModule. The component makes the factory through create() or the constructor, and
 * each get() resolves the providers and hands their values to the static
 * provideBarcodeCameraViewModel. That static method can also be called directly with values
 * already at hand. The module and the providers are fixed at construction and used by every later
 * call, so whether a dependency is reused or rebuilt depends on its provider.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

/**
 * Supplies the barcode camera ViewModel; each dependency is read from its provider on every get().
 */
public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Factory {
    /**
     * The module does the actual construction; this class adds only the provider lookups, the
     * casts and the null check.
     */
    private final BarcodeModule module;
    private final Provider barcodeScannerProvider;
    private final Provider saveBarcodeTakenPictureUseCaseProvider;
    private final Provider saveBarcodePreviewFrameUseCaseProvider;
    private final Provider barcodeScanningSessionProvider;
    private final Provider dispatchersProvider;

    /**
     * Only stores the arguments, so no dependency is created until get() runs.
     */
    public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module, Provider barcodeScannerProvider,
            Provider saveBarcodeTakenPictureUseCaseProvider, Provider saveBarcodePreviewFrameUseCaseProvider,
            Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        this.module = module;
        this.barcodeScannerProvider = barcodeScannerProvider;
        this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
        this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
        this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // The providers are raw types, so every value is cast, and a provider that yields another
        // type fails here with ClassCastException before the module is reached. Values are fetched
        // in the module method's parameter order: scanner, taken-picture use case, preview-frame
        // use case, session, dispatchers.
        return provideBarcodeCameraViewModel(module, (BarcodeScanner) barcodeScannerProvider.get(),
                (SaveBarcodeTakenPictureUseCase) saveBarcodeTakenPictureUseCaseProvider.get(),
                (SaveBarcodePreviewFrameUseCase) saveBarcodePreviewFrameUseCaseProvider.get(),
                (BarcodeScanningSession) barcodeScanningSessionProvider.get(),
                (IDispatchersProvider) dispatchersProvider.get());
    }

    public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module, Provider barcodeScannerProvider,
            Provider saveBarcodeTakenPictureUseCaseProvider, Provider saveBarcodePreviewFrameUseCaseProvider,
            Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, barcodeScannerProvider,
                saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProvider);
    }

    /**
     * Dagger's Preconditions.checkNotNull throws NullPointerException if the module returns null,
     * so callers never receive a null ViewModel.
     */
    public static ViewModel provideBarcodeCameraViewModel(BarcodeModule instance, BarcodeScanner barcodeScanner,
            SaveBarcodeTakenPictureUseCase saveBarcodeTakenPictureUseCase, SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
            BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
        return (ViewModel) Preconditions.checkNotNull(instance.provideBarcodeCameraViewModel(barcodeScanner,
                saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider));
    }
}
