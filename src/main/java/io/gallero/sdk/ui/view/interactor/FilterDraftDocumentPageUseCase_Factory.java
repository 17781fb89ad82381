/*
 * Supplies FilterDraftDocumentPageUseCase objects to Dagger by taking a DraftPageProcessor from
 * the held Provider and passing it to the constructor. get() builds a new use case on each call,
 * and whether the processor is shared depends on the Provider's scope.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;

public final class FilterDraftDocumentPageUseCase_Factory implements Factory {
  private final Provider draftPageProcessorProvider;

  public FilterDraftDocumentPageUseCase_Factory(Provider draftPageProcessorProvider) {
    this.draftPageProcessorProvider = draftPageProcessorProvider;
  }

  public static FilterDraftDocumentPageUseCase_Factory create(
      Provider draftPageProcessorProvider) {
    return new FilterDraftDocumentPageUseCase_Factory(draftPageProcessorProvider);
  }

  public static FilterDraftDocumentPageUseCase newInstance(DraftPageProcessor draftPageProcessor) {
    return new FilterDraftDocumentPageUseCase(draftPageProcessor);
  }

  @Override
  public FilterDraftDocumentPageUseCase get() {
    return newInstance((DraftPageProcessor) draftPageProcessorProvider.get());
  }
}
