/*
 * Wires the MRZ scanner screen to its view models. The Builder needs an MrzModule and an
 * SDKUIComponent, neither of which has a default, while the permissions and view model factory
 * modules are created when left unset. initialize() builds a scanning session from the MrzModule
 * and combines it with the MrzScanner from SDKUIComponent into the MRZ camera view model. A
 * permission view model is built from a Context-based use case, and both view models go into a
 * two-entry map behind one ViewModelProvider.Factory that inject() sets on the activity.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;

/**
 * Builds {@link MRZCameraComponent} instances.
 */
public final class DaggerMRZCameraComponent {
  private DaggerMRZCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private MrzModule mrzModule;

    private PermissionsModule permissionsModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Unlike the other modules, mrzModule has no default, so this check throws
     * IllegalStateException when it was never set.
     */
    public MRZCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // Both required checks run before the component is created. A builder missing either input
      // therefore creates no providers.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MrzCameraComponentImpl(mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    /**
     * Rejects null with NullPointerException, so a missing module surfaces here or in build(),
     * never later during injection.
     */
    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = (MrzModule) Preconditions.checkNotNull(mrzModule);
      return this;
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
  }

  public static final class MrzCameraComponentImpl implements MRZCameraComponent {
    public final MrzCameraComponentImpl self = this;

    public Provider scanningSessionProvider;

    public Provider viewModelProvider;

    public Provider contextProvider;

    public Provider scannerProvider;

    public Provider viewModelMapProvider;

    public Provider checkPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryProvider;

    private MrzCameraComponentImpl(MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {

      // All provider wiring happens in initialize(), where assignment order matters.
      initialize(mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    public final void initialize(final MrzModule mrzModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Assigned first because the view model factory on the following lines takes it as an
      // argument.
      this.scannerProvider = new MrzScannerProvider(sDKUIComponentParam);
      // The scanning session is memoized with DoubleCheck, so the view model and any later get()
      // share one session for the life of this component.
      this.scanningSessionProvider = DoubleCheck.provider(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
      // Needs both scannerProvider and scanningSessionProvider to be assigned already; it is
      // memoized, so the view model is created once, on first get().
      this.viewModelProvider = DoubleCheck.provider(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, scannerProvider, scanningSessionProvider));
      this.contextProvider = new MrzContextProvider(sDKUIComponentParam);
      // Left unmemoized here, unlike the two view model providers.
      this.checkPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkPermissionUseCaseProvider));
      // The map holds providers keyed by view model class, with exactly two keys:
      // MrzCameraViewModel and PermissionViewModel.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(MrzCameraViewModel.class, viewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Built last because it depends on the map; memoized so all injections share one factory.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      injectActivity(activity);
    }

    public final MRZScannerActivity injectActivity(MRZScannerActivity instance) {
      // Only the ViewModelProvider.Factory is injected, and the first get() here triggers creation
      // of the factory.
      BaseMRZScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Calls SDKUIComponent.provideContext() on every get() and throws NullPointerException when
     * that returns null.
     */
    public static final class MrzContextProvider implements Factory
{

      public final SDKUIComponent component;

      public MrzContextProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Calls SDKUIComponent.mrzScanner() on every get(), with the same null check as the Context
     * adapter.
     */
    public static final class MrzScannerProvider implements Factory
{

      public final SDKUIComponent component;

      public MrzScannerProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public MrzScanner get() {
        return (MrzScanner) Preconditions.checkNotNullFromComponent(component.mrzScanner());
      }
    }
  }
}
