/*
 * Creates SaveBarcodeTakenPictureUseCase objects for Dagger from a BarcodeFileStorage and an
 * ImageFileIOProcessor, each reached through its own Provider. On every get() both Providers are
 * asked, storage first and then the processor, and the two results go to newInstance in that
 * order.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

public final class SaveBarcodeTakenPictureUseCase_Factory implements Factory {
  private final Provider barcodeFileStorageProvider;

  private final Provider imageFileIOProcessorProvider;

  public SaveBarcodeTakenPictureUseCase_Factory(
      Provider barcodeFileStorageProvider,
      Provider imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  public static SaveBarcodeTakenPictureUseCase_Factory create(
      Provider barcodeFileStorageProvider,
      Provider imageFileIOProcessorProvider) {
    return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  /**
   * Static path for callers that build the use case themselves, with no Providers involved.
   */
  public static SaveBarcodeTakenPictureUseCase newInstance(BarcodeFileStorage barcodeFileStorage,
      ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor);
  }

  @Override
  public SaveBarcodeTakenPictureUseCase get() {
    // Both casts are unchecked because the Providers are raw, so a Provider of the wrong type
    // fails here with ClassCastException.
    return newInstance((BarcodeFileStorage) barcodeFileStorageProvider.get(), (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
  }
}
