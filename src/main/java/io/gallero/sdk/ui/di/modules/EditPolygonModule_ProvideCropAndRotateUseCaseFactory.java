/*
 * Produces the crop-and-rotate use case. get() resolves a PageProcessor and passes it, with the
 * stored EditPolygonModule, to the static provideCropAndRotateUseCase, which calls the module and
 * rejects null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;

/**
 * Supplies the cropping screen's crop-and-rotate use case from the module and a PageProcessor provider.
 */
public final class EditPolygonModule_ProvideCropAndRotateUseCaseFactory implements Factory {
    private final EditPolygonModule module;
    private final Provider pageProcessorProvider;

    public EditPolygonModule_ProvideCropAndRotateUseCaseFactory(EditPolygonModule module, Provider pageProcessorProvider) {
        this.module = module;
        this.pageProcessorProvider = pageProcessorProvider;
    }

    @Override
    public CropAndRotateUseCase get() {
        // The cast fails with ClassCastException if the provider yields something other than a
        // PageProcessor.
        return provideCropAndRotateUseCase(module, (PageProcessor) pageProcessorProvider.get());
    }

    public static EditPolygonModule_ProvideCropAndRotateUseCaseFactory create(EditPolygonModule module, Provider pageProcessorProvider) {
        return new EditPolygonModule_ProvideCropAndRotateUseCaseFactory(module, pageProcessorProvider);
    }

    public static CropAndRotateUseCase provideCropAndRotateUseCase(EditPolygonModule instance, PageProcessor pageProcessor) {
        // The module creates a new use case per call, so each get() returns a distinct instance; a
        // null result throws NullPointerException.
        return (CropAndRotateUseCase) Preconditions.checkNotNull(instance.provideCropAndRotateUseCase(pageProcessor));
    }
}
