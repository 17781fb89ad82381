package io.gallero.sdk.ui.di.components;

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

  /**
   * Each call returns a new Builder, so no module instance is shared between builders.
   */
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
     * MrzModule has no default here. Like the SDKUIComponent, it must be set by the caller. The
     * other two modules get defaults that stay in this builder for later builds.
     */
    public MRZCameraComponent build() {
      Nc.f_2.a(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Nc.f_2.a(sDKUIComponent, SDKUIComponent.class);
      return new MrzCameraComponentImpl(mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    /**
     * Each setter replaces any earlier value; the last call before build() wins.
     */
    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = (MrzModule) Nc.f_2.b(mrzModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Nc.f_2.b(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Nc.f_2.b(sDKUIComponent);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Nc.f_2.b(viewModelFactoryModule);
      return this;
    }
  }

  /**
   * Holds the provider graph used to inject one MRZScannerActivity.
   */
  public static final class MrzCameraComponentImpl implements MRZCameraComponent {
    public final MrzCameraComponentImpl self = this;

    public Nc.g_2 scanningSessionProvider;

    public Nc.g_2 viewModelProvider;

    public Nc.g_2 contextProvider;

    public Nc.g_2 scannerProvider;

    public Nc.g_2 viewModelMapProvider;

    public Nc.g_2 checkPermissionUseCaseProvider;

    public Nc.g_2 permissionViewModelProvider;

    public Nc.g_2 viewModelFactoryProvider;

    private MrzCameraComponentImpl(MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {

      initialize(mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    public final void initialize(final MrzModule mrzModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // The scanner and the scanning session must both be assigned before the view-model factory
      // call that receives them.
      this.scannerProvider = new MrzScannerProvider(sDKUIComponentParam);
      // The session is built from the MrzModule alone and is shared by the view model of this
      // component.
      this.scanningSessionProvider = Nc.c_2.c(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
      this.viewModelProvider = Nc.c_2.c(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, scannerProvider, scanningSessionProvider));
      // The context feeds the camera-permission use case, which in turn feeds the permission view
      // model.
      this.contextProvider = new MrzContextProvider(sDKUIComponentParam);
      this.checkPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = Nc.c_2.c(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkPermissionUseCaseProvider));
      // Only MrzCameraViewModel and PermissionViewModel are keyed in the map the factory is built
      // from.
      this.viewModelMapProvider = Nc.e_2.b(2).c(MrzCameraViewModel.class, viewModelProvider).c(PermissionViewModel.class, permissionViewModelProvider).b();
      this.viewModelFactoryProvider = Nc.c_2.c(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Returns the same instance it was given. The factory is requested from
     * viewModelFactoryProvider on every call.
     */
    public final MRZScannerActivity injectActivity(MRZScannerActivity instance) {
      BaseMRZScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Reads the context from the SDKUIComponent on every get(); this class keeps no copy.
     */
    public static final class MrzContextProvider implements Nc.g_2
{

      public final SDKUIComponent component;

      public MrzContextProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public Context get() {
        return (Context) Nc.f_2.d(component.provideContext());
      }
    }

    /**
     * Calls component.mrzScanner() on every get(); this class keeps no copy.
     */
    public static final class MrzScannerProvider implements Nc.g_2
{

      public final SDKUIComponent component;

      public MrzScannerProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public MrzScanner get() {
        return (MrzScanner) Nc.f_2.d(component.mrzScanner());
      }
    }
  }
}
