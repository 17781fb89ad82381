/*
 * Builds RemovePageUseCase objects for Dagger; each get() reads a Cleaner from the stored Provider
 * and passes it to the use-case constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.persistence.cleanup.Cleaner;

public final class RemovePageUseCase_Factory implements Factory {
  private final Provider cleanerProvider;

  public RemovePageUseCase_Factory(Provider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  public static RemovePageUseCase_Factory create(Provider cleanerProvider) {
    return new RemovePageUseCase_Factory(cleanerProvider);
  }

  public static RemovePageUseCase newInstance(Cleaner cleaner) {
    return new RemovePageUseCase(cleaner);
  }

  @Override
  public RemovePageUseCase get() {
    // The Provider is asked again on every call, so each call returns a new use case.
    return newInstance((Cleaner) cleanerProvider.get());
  }
}
