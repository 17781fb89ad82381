/*
 * Ties the cropping screen's objects to one Page. Two methods build the crop-and-rotate and
 * polygon detection use cases, and the ViewModel method combines them with the dispatchers and the
 * page held since construction.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase

/**
 * The cropping screen's dependencies around the page it crops.
 */
class EditPolygonModule(private val page: Page) {
    /**
     * Each call wraps the given PageProcessor in a new use case.
     */
    fun provideCropAndRotateUseCase(pageProcessor: PageProcessor) = CropAndRotateUseCase(pageProcessor)

    fun provideDetectPolygonOnPageUseCase(documentScanner: DocumentScanner, pageFileStorage: PageFileStorage) =
        DetectPolygonOnPageUseCase(documentScanner, pageFileStorage)

    /**
     * Every ViewModel built from this module receives the same Page, so editing another page takes
     * another module.
     */
    fun provideEditPolygonViewModel(
        cropAndRotateUseCase: CropAndRotateUseCase,
        detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider)
}
