/*
 * Builds RemoveDraftPageUseCase objects for Dagger from a Cleaner taken from the held Provider,
 * making a new use case on every get().
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.cleanup.Cleaner;

public final class RemoveDraftPageUseCase_Factory implements Factory {
  private final Provider cleanerProvider;

  public RemoveDraftPageUseCase_Factory(Provider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  public static RemoveDraftPageUseCase_Factory create(Provider cleanerProvider) {
    return new RemoveDraftPageUseCase_Factory(cleanerProvider);
  }

  /**
   * Takes the Cleaner directly, bypassing the Provider, for construction by hand.
   */
  public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
    return new RemoveDraftPageUseCase(cleaner);
  }

  @Override
  public RemoveDraftPageUseCase get() {
    return newInstance((Cleaner) cleanerProvider.get());
  }
}
