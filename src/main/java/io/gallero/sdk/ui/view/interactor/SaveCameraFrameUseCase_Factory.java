/*
 * Builds SaveCameraFrameUseCase objects for Dagger by fetching a DraftPageFileStorage from the
 * held Provider on each get() and passing it to the constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

public final class SaveCameraFrameUseCase_Factory implements Factory {
  /**
   * Raw Provider whose get() result is cast to DraftPageFileStorage, so it must yield that type.
   */
  private final Provider draftPageFileStorageProvider;

  public SaveCameraFrameUseCase_Factory(Provider draftPageFileStorageProvider) {
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
  }

  public static SaveCameraFrameUseCase_Factory create(
      Provider draftPageFileStorageProvider) {
    return new SaveCameraFrameUseCase_Factory(draftPageFileStorageProvider);
  }

  public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
    return new SaveCameraFrameUseCase(draftPageFileStorage);
  }

  @Override
  public SaveCameraFrameUseCase get() {
    return newInstance((DraftPageFileStorage) draftPageFileStorageProvider.get());
  }
}
