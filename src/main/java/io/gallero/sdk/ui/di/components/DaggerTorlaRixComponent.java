/*
 * Builds the dependency graph that gives TorlaRixActivity a ViewModelProvider.Factory. The Builder
 * collects TorlaRixModule, ViewModelFactoryModule and PermissionsModule, defaulting any left
 * unset, plus a mandatory SDKUIComponent. TorlaRixComponentImpl then links providers so that the
 * parent's TorlaRix and Context flow into two view model providers, those are keyed by class in a
 * map, and the map backs the factory. inject reads that factory and stores it on the activity via
 * BaseTorlaRixActivity_MembersInjector.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.di.modules.TorlaRixModule;
import io.gallero.sdk.ui.di.modules.TorlaRixModule_ProvideTorlaRixViewModelFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.vin.BaseTorlaRixActivity_MembersInjector;
import io.gallero.sdk.ui.view.vin.TorlaRixActivity;
import io.gallero.sdk.ui.view.vin.TorlaRixViewModel;
import io.gallero.sdk.vin.TorlaRix;

/**
 * Wires TorlaRixActivity. It has only static members, so instances come from builder() and the
 * constructor stays private.
 */
public final class DaggerTorlaRixComponent {
  private DaggerTorlaRixComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the inputs for build(); every setter rejects null via checkNotNull.
   */
  public static final class Builder {
    private TorlaRixModule torlaRixModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Defaults are written into the Builder's own fields, so repeated build() calls reuse the same
     * module objects; without sDKUIComponent(...) this throws IllegalStateException.
     */
    public TorlaRixComponent build() {
      if (torlaRixModule == null) {
        this.torlaRixModule = new TorlaRixModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TorlaRixComponentImpl(
          torlaRixModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    /**
     * Overrides the default TorlaRixModule; null throws NullPointerException instead of falling
     * back.
     */
    public Builder torlaRixModule(TorlaRixModule torlaRixModule) {
      this.torlaRixModule = (TorlaRixModule) Preconditions.checkNotNull(torlaRixModule);
      return this;
    }
  }

  /**
   * One instance per build(); its providers, including the cached ones, are not shared with other
   * instances.
   */
  public static final class TorlaRixComponentImpl implements TorlaRixComponent {
    public final TorlaRixComponentImpl torlaRixComponentImpl = this;

    public Provider torlaRixProvider;

    public Provider torlaRixViewModelFactoryProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider barcodeCameraViewModelProvider;

    public Provider viewModelMapProvider;

    /**
     * Read by injectActivity; DoubleCheck makes it return one factory per component.
     */
    public Provider viewModelFactoryProvider;

    private TorlaRixComponentImpl(
        TorlaRixModule torlaRixModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      initialize(torlaRixModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Order matters: torlaRixProvider and checkCameraPermissionUseCaseProvider must exist before
     * the DoubleCheck wrappers that consume them, and the map must exist before the factory.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(
        TorlaRixModule torlaRixModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.torlaRixProvider = new TorlaRixProvider(sDKUIComponentParam);
      // DoubleCheck stores the first view model provided and returns it on later gets, so the
      // parent's torlaRix() is called at most once through this path.
      this.torlaRixViewModelFactoryProvider = DoubleCheck.provider(TorlaRixModule_ProvideTorlaRixViewModelFactory.create(torlaRixModuleParam, torlaRixProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      // Creates a new use case on each get, reading Context through contextProvider.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Only TorlaRixViewModel and PermissionViewModel are entered. A further view model for
      // this activity needs its own entry here.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(TorlaRixViewModel.class, torlaRixViewModelFactoryProvider).put(PermissionViewModel.class, barcodeCameraViewModelProvider).build();
      // Creation is deferred: nothing in the chain runs until the first inject calls get.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(TorlaRixActivity activity) {
      injectActivity(activity);
    }

    /**
     * Returns the same activity it was given; inject ignores the result.
     */
    public final TorlaRixActivity injectActivity(TorlaRixActivity instance) {
      BaseTorlaRixActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts sDKUIComponent.torlaRix() to a Factory; a null result throws NullPointerException
     * from checkNotNullFromComponent.
     */
    public static final class TorlaRixProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public TorlaRixProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public TorlaRix get() {
        return (TorlaRix) Preconditions.checkNotNullFromComponent(sDKUIComponent.torlaRix());
      }
    }

    /**
     * Does the same for provideContext(), so a missing Context shows up as an exception on first
     * get rather than as a null.
     */
    public static final class ContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
