/*
 * Creates FinalizePagesUseCase objects for Dagger: create() wraps a Provider of
 * DraftPageStorageProcessor, and each get() fetches a processor and hands it to newInstance.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class FinalizePagesUseCase_Factory implements Factory {
  private final Provider draftPageStorageProcessorProvider;

  public FinalizePagesUseCase_Factory(Provider draftPageStorageProcessorProvider) {
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  public static FinalizePagesUseCase_Factory create(
      Provider draftPageStorageProcessorProvider) {
    return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
  }

  public static FinalizePagesUseCase newInstance(
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return new FinalizePagesUseCase(draftPageStorageProcessor);
  }

  @Override
  public FinalizePagesUseCase get() {
    // The cast is unchecked because the Provider is raw, so a Provider of another type fails here
    // with ClassCastException rather than when the factory is built.
    return newInstance((DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }
}
