/*
 * Builds the object graph for FennoNexActivity, which needs a CheckCameraViewModel and a
 * PermissionViewModel. The Builder can build with only the parent SDKUIComponent set, because all
 * four modules get defaults. FennoNexComponentImpl wires its providers in initialize. The Context
 * and FennoNex are read from the parent on each request, while the two view models and the
 * ViewModelProvider.Factory are cached per component instance. inject hands that cached factory to
 * the activity, and no scanning session or file storage takes part in this graph.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseFennoNexActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.FennoNexActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFennoNexComponent {
  private DaggerFennoNexComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Setters reject null via Preconditions.checkNotNull, so leaving a module unset, not passing
  // null, is how to get its default.
  public static final class Builder {
    private CheckModule checkModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder checkModule(CheckModule checkModule) {
      this.checkModule = Preconditions.checkNotNull(checkModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Unlike the barcode graphs, checkModule has a default too. Only sDKUIComponent is left
     * without one and handed to Preconditions.checkBuilderRequirement.
     */
    public FennoNexComponent build() {
      // Defaults are filled in before the parent check, so a failed build() still leaves them
      // stored on the builder.
      if (checkModule == null) {
        this.checkModule = new CheckModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // A second build() on the same builder yields an independent component with its own cached
      // view models.
      return new FennoNexComponentImpl(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Fields are raw Provider types, matching the unchecked and rawtypes suppression on the
  // enclosing class and the cast in the injection method.
  public static final class FennoNexComponentImpl implements FennoNexComponent {
    public final FennoNexComponentImpl self = this;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCase;

    public Provider fennoNexProvider;

    public Provider dispatchersFactory;

    public Provider checkCameraViewModelProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelProviderMap;

    public Provider viewModelFactoryProvider;

    private FennoNexComponentImpl(CheckModule checkModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      // Every provider field is set before the constructor returns.
      initialize(checkModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final CheckModule checkModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {

      // Each provider is created before the lines that pass it on, because create reads the field
      // immediately. Moving a line below its consumer would pass null.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);

      // Unscoped, so a new permission use case with a freshly read Context is made on each get().
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);

      this.fennoNexProvider = new FennoNexProvider(sDKUIComponentParam);

      // Unwrapped, so the dispatchers module is asked on each get(). The check view model reads it
      // once, at creation.
      this.dispatchersFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);

      // Cached: the check view model is built once from the FennoNex and dispatchers values of
      // that moment.
      this.checkCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModuleParam, fennoNexProvider, dispatchersFactory));

      // Cached the same way, with its use case fixed at creation.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));

      // builder(2) sizes the map for the check and permission entries, and the inline assignment
      // also fills viewModelProviderMap. The factory is cached, so repeated injections from one
      // component share it.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMap = MapProviderFactory.builder(2).put(CheckCameraViewModel.class, checkCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build()));
    }

    public final FennoNexActivity injectFennoNexActivity(
        FennoNexActivity fennoNexActivity) {
      // Cast needed because viewModelFactoryProvider is a raw Provider. The first call creates the
      // factory.
      BaseFennoNexActivity_MembersInjector.injectFactory(fennoNexActivity, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return fennoNexActivity;
    }

    @Override
    public void inject(FennoNexActivity activity) {
      injectFennoNexActivity(activity);
    }

    /**
     * Calls the parent component on every get() and keeps only the parent reference;
     * FennoNexProvider below works the same way.
     */
    public static final class ContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    public static final class FennoNexProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public FennoNexProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public FennoNex get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.fennoNex());
      }
    }
  }
}
