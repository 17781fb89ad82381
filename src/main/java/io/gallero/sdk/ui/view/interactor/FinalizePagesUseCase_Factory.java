package io.gallero.sdk.ui.view.interactor;

import Nc.Provider2;

import Qf.DependencyProvider;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

/**
 * Repeated get() calls return separate use case objects. They share one storage processor only if
 * the provider returns the same one.
 */
public final class FinalizePagesUseCase_Factory implements Provider2 {
  private final DependencyProvider draftPageStorageProcessorProvider;

  public FinalizePagesUseCase_Factory(DependencyProvider draftPageStorageProcessorProvider) {
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  public static FinalizePagesUseCase_Factory create(
      DependencyProvider draftPageStorageProcessorProvider) {
    return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
  }

  public static FinalizePagesUseCase newInstance(
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return new FinalizePagesUseCase(draftPageStorageProcessor);
  }

  @Override
  public FinalizePagesUseCase get() {
    // Throws ClassCastException when the provider returns a different type.
    return newInstance((DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }
}
