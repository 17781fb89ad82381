/*
 * Creates SaveBarcodePreviewFrameUseCase objects for Dagger from two dependencies, a
 * BarcodeFileStorage and an ImageFileIOProcessor, each kept behind its own Provider. get() asks
 * both Providers in turn and passes the results to newInstance, which calls the constructor in the
 * same argument order.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

public final class SaveBarcodePreviewFrameUseCase_Factory implements Factory {
  private final Provider barcodeFileStorageProvider;

  private final Provider imageFileIOProcessorProvider;

  public SaveBarcodePreviewFrameUseCase_Factory(
      Provider barcodeFileStorageProvider,
      Provider imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  public static SaveBarcodePreviewFrameUseCase_Factory create(
      Provider barcodeFileStorageProvider,
      Provider imageFileIOProcessorProvider) {
    return new SaveBarcodePreviewFrameUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveBarcodePreviewFrameUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
  }

  @Override
  public SaveBarcodePreviewFrameUseCase get() {
    // The storage Provider feeds the first parameter and the file IO Provider the second, so
    // swapping them in create() makes these casts fail.
    return newInstance((BarcodeFileStorage) barcodeFileStorageProvider.get(), (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
  }
}
