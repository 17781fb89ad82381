/*
 * Builds CheckCameraPermissionUseCase instances for Dagger, reading the Context from a Provider on
 * every get() call, so each call returns a new use case.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

public final class CheckCameraPermissionUseCase_Factory implements Factory {
  private final Provider contextProvider;

  public CheckCameraPermissionUseCase_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CheckCameraPermissionUseCase_Factory create(Provider contextProvider) {
    return new CheckCameraPermissionUseCase_Factory(contextProvider);
  }

  /**
   * Static entry point that skips the Provider, for callers that already hold a Context.
   */
  public static CheckCameraPermissionUseCase newInstance(Context context) {
    return new CheckCameraPermissionUseCase(context);
  }

  @Override
  public CheckCameraPermissionUseCase get() {
    return newInstance((Context) contextProvider.get());
  }
}
