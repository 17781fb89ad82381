package io.gallero.sdk.ui.view.interactor;

import Nc.Provider2;

import Qf.DependencyProvider;

import io.gallero.sdk.persistence.cleanup.Cleaner;

/**
 * Holds no use case. Each get() asks the provider for a cleaner and wraps it in a new
 * RemovePageUseCase.
 */
public final class RemovePageUseCase_Factory implements Provider2 {
  private final DependencyProvider cleanerProvider;

  public RemovePageUseCase_Factory(DependencyProvider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  public static RemovePageUseCase_Factory create(DependencyProvider cleanerProvider) {
    return new RemovePageUseCase_Factory(cleanerProvider);
  }

  public static RemovePageUseCase newInstance(Cleaner cleaner) {
    return new RemovePageUseCase(cleaner);
  }

  @Override
  public RemovePageUseCase get() {
    // A value that is not a Cleaner makes this cast throw.
    return newInstance((Cleaner) cleanerProvider.get());
  }
}
