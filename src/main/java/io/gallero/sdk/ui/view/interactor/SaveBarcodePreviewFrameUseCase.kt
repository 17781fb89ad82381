package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

/**
 * Stores barcode camera preview frames in the barcode images folder; the classic screens hold it
 * with the taken-picture use case.
 */
class SaveBarcodePreviewFrameUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
)
