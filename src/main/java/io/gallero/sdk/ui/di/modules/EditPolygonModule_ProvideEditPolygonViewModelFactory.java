/*
 * Produces the cropping screen's ViewModel. get() resolves the crop-and-rotate use case, the
 * polygon detection use case and the dispatchers, then the static method has the EditPolygonModule
 * build the ViewModel. The Page is not a dependency resolved here; the ViewModel receives the one
 * the module instance holds.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

/**
 * Supplies the cropping screen's ViewModel from the module, its two use cases and a dispatchers provider.
 */
public final class EditPolygonModule_ProvideEditPolygonViewModelFactory implements Factory {
    /**
     * The page inside this module decides which page every ViewModel from this factory edits.
     */
    private final EditPolygonModule module;
    private final Provider cropAndRotateUseCaseProvider;
    private final Provider detectPolygonOnPageUseCaseProvider;
    private final Provider dispatchersProvider;

    public EditPolygonModule_ProvideEditPolygonViewModelFactory(EditPolygonModule module, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        this.module = module;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // Arguments are resolved left to right. A provider that throws, or a ClassCastException
        // from a mismatched type, stops construction before the module runs.
        return provideEditPolygonViewModel(module, (CropAndRotateUseCase) cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
    }

    public static EditPolygonModule_ProvideEditPolygonViewModelFactory create(EditPolygonModule module, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        return new EditPolygonModule_ProvideEditPolygonViewModelFactory(module, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    /**
     * Throws NullPointerException through Preconditions.checkNotNull if the module returns null.
     */
    public static ViewModel provideEditPolygonViewModel(EditPolygonModule instance, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider dispatchersProvider) {
        return (ViewModel) Preconditions.checkNotNull(instance.provideEditPolygonViewModel(cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider));
    }
}
