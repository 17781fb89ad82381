/*
 * Builds SaveTakenPictureUseCase objects for Dagger; each get() takes a DraftPageFileStorage from
 * the stored Provider and passes it to the constructor through newInstance.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

public final class SaveTakenPictureUseCase_Factory implements Factory {
  private final Provider draftPageFileStorageProvider;

  public SaveTakenPictureUseCase_Factory(Provider draftPageFileStorageProvider) {
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
  }

  public static SaveTakenPictureUseCase_Factory create(
      Provider draftPageFileStorageProvider) {
    return new SaveTakenPictureUseCase_Factory(draftPageFileStorageProvider);
  }

  /**
   * Takes the storage directly, for callers that construct the use case without Dagger.
   */
  public static SaveTakenPictureUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
    return new SaveTakenPictureUseCase(draftPageFileStorage);
  }

  @Override
  public SaveTakenPictureUseCase get() {
    return newInstance((DraftPageFileStorage) draftPageFileStorageProvider.get());
  }
}
