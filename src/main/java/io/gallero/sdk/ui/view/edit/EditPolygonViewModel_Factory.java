package io.gallero.sdk.ui.view.edit;

import factories.Provider2;

import providers.DependencyProvider;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

/**
 * Builds a new EditPolygonViewModel on each get(), around whatever Page the pageProvider returns
 * at that moment.
 */
public final class EditPolygonViewModel_Factory implements Provider2 {
    private final DependencyProvider cropAndRotateUseCaseProvider;
    private final DependencyProvider detectPolygonOnPageUseCaseProvider;
    private final DependencyProvider dispatchersProvider;
    private final DependencyProvider pageProvider;

    /**
     * The page comes first here, unlike the field order. All four parameters share one type, so a
     * mixed-up order shows up only at run time as a ClassCastException in get().
     */
    public EditPolygonViewModel_Factory(DependencyProvider pageProvider, DependencyProvider cropAndRotateUseCaseProvider, DependencyProvider detectPolygonOnPageUseCaseProvider, DependencyProvider dispatchersProvider) {
        this.pageProvider = pageProvider;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonViewModel_Factory create(DependencyProvider pageProvider, DependencyProvider cropAndRotateUseCaseProvider, DependencyProvider detectPolygonOnPageUseCaseProvider, DependencyProvider dispatchersProvider) {
        return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    /**
     * Static, so a caller that already holds a Page and the use cases can skip the providers.
     */
    public static EditPolygonViewModel newInstance(Page page, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider dispatchersProvider) {
        return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
    }

    @Override
    public EditPolygonViewModel get() {
        // The providers are called in order: page, crop-and-rotate, polygon detection, then
        // dispatchers.
        return newInstance((Page) this.pageProvider.get(), (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
