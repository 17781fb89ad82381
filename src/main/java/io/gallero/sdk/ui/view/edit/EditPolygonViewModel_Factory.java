/*
 * Builds EditPolygonViewModel instances for Dagger from four providers: the page to edit, a
 * crop-and-rotate use case, a polygon detection use case and the dispatchers provider. get
 * resolves them in that order, casts each to its type, and passes them to newInstance, which calls
 * the constructor. The page comes from a provider like the other dependencies, so each view model
 * receives whatever page that provider yields when get runs.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

public final class EditPolygonViewModel_Factory implements Factory {
    private final Provider cropAndRotateUseCaseProvider;
    private final Provider detectPolygonOnPageUseCaseProvider;
    private final Provider dispatchersProvider;
    private final Provider pageProvider;

    /**
     * The fields are declared in a different order from these parameters, but each provider is
     * stored by name, so only this parameter order matters to callers.
     */
    public EditPolygonViewModel_Factory(Provider pageProvider, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        this.pageProvider = pageProvider;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonViewModel_Factory create(Provider pageProvider, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    /**
     * Usable without providers when a page and the use cases are already at hand.
     */
    public static EditPolygonViewModel newInstance(Page page, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider dispatchersProvider) {
        return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
    }

    @Override
    public EditPolygonViewModel get() {
        return newInstance((Page) this.pageProvider.get(), (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
