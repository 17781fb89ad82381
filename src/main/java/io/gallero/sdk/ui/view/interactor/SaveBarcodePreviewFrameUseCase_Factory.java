package io.gallero.sdk.ui.view.interactor;

import Nc.Provider2;

import Qf.DependencyProvider;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

/**
 * Two providers feed one constructor. Both are read on every get(): storage first, then the file
 * processor.
 */
public final class SaveBarcodePreviewFrameUseCase_Factory implements Provider2 {
  private final DependencyProvider barcodeFileStorageProvider;

  private final DependencyProvider imageFileIOProcessorProvider;

  public SaveBarcodePreviewFrameUseCase_Factory(
      DependencyProvider barcodeFileStorageProvider,
      DependencyProvider imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  /**
   * Providers are matched by position. Swapping them here makes the casts in get() throw
   * ClassCastException.
   */
  public static SaveBarcodePreviewFrameUseCase_Factory create(
      DependencyProvider barcodeFileStorageProvider,
      DependencyProvider imageFileIOProcessorProvider) {
    return new SaveBarcodePreviewFrameUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveBarcodePreviewFrameUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
  }

  @Override
  public SaveBarcodePreviewFrameUseCase get() {
    // Each cast fails with ClassCastException if its provider returns the wrong type.
    return newInstance((BarcodeFileStorage) barcodeFileStorageProvider.get(), (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
  }
}
