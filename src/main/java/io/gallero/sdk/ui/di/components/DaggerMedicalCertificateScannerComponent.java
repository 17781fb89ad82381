/*
 * Wires the medical certificate scanner screen to its view models. The Builder takes four modules,
 * each replaced by a fresh instance when unset, and requires only the SDKUIComponent. initialize()
 * feeds the MedicalCertificateScanner from SDKUIComponent and the dispatcher binding from
 * DispatchersModule into the certificate view model. A Context-based permission use case feeds the
 * permission view model. Both view models go into a two-entry map behind one
 * ViewModelProvider.Factory, which inject() sets on the activity; the view models and the factory
 * are memoized per component.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.mc.MedicalCertificateScanner;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity;

/**
 * Builds {@link MedicalCertificateScannerComponent} instances.
 */
public final class DaggerMedicalCertificateScannerComponent {
  private DaggerMedicalCertificateScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters reject null and may be called in any order; build() fills in defaults and checks the
   * required input.
   */
  public static final class Builder {
    private MedicalCertificateCameraViewModule medicalCertificateCameraViewModule;

    private DispatchersModule dispatchersModule;

    private PermissionsModule permissionsModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    /**
     * Has no default, so build() fails with IllegalStateException if it was never set.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public MedicalCertificateScannerComponent build() {
      // Each of the four modules gets a fresh default only when still null; a module set through a
      // setter is used unchanged.
      if (medicalCertificateCameraViewModule == null) {
        this.medicalCertificateCameraViewModule = new MedicalCertificateCameraViewModule();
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
      // The required-input check runs after defaults are filled in, so a missing SDKUIComponent is
      // still reported even when all modules were defaulted.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The constructor arguments follow a different order from the Builder fields: view model
      // module, factory module, permissions, dispatchers, then SDKUIComponent.
      return new MedicalCertificateScannerComponentImpl(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }

    /**
     * checkNotNull throws NullPointerException on null, so a null argument cannot clear a module
     * set earlier.
     */
    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = (DispatchersModule) Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder medicalCertificateCameraViewModule(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModule) {
      this.medicalCertificateCameraViewModule = (MedicalCertificateCameraViewModule) Preconditions.checkNotNull(medicalCertificateCameraViewModule);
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

  public static final class MedicalCertificateScannerComponentImpl implements MedicalCertificateScannerComponent {
    public final MedicalCertificateScannerComponentImpl self = this;

    /**
     * Set in initialize() and used only as an argument to the view model factory.
     */
    public Provider dispatchersProvider;

    public Provider scannerProvider;

    public Provider viewModelProvider;

    public Provider contextProvider;

    public Provider viewModelMapProvider;

    public Provider checkPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryProvider;

    private MedicalCertificateScannerComponentImpl(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      // The constructor does no wiring of its own; initialize() assigns every provider.
      initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    public final void initialize(
        final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Assigned before the view model provider, which captures both this reference and
      // dispatchersProvider when it is created.
      this.scannerProvider = new McScannerProvider(sDKUIComponentParam);
      // Not memoized here, so this component does not cache the dispatcher binding across calls.
      this.dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck runs the module method once, on the first get(), so the view model's scanner
      // and dispatcher reads happen only then and the same view model is returned afterwards.
      this.viewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory.create(medicalCertificateCameraViewModuleParam, scannerProvider, dispatchersProvider));
      this.contextProvider = new McContextProvider(sDKUIComponentParam);
      // Depends on contextProvider from the previous line, and is left unmemoized.
      this.checkPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkPermissionUseCaseProvider));
      // Maps view model class to provider for exactly two keys, MedicalCertificateCameraViewModel
      // and PermissionViewModel, so a view model is built only when looked up.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(MedicalCertificateCameraViewModel.class, viewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Built last because it needs the completed map; memoized so every injection gets the same
      // factory.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(MedicalCertificateScannerActivity activity) {
      injectActivity(activity);
    }

    public final MedicalCertificateScannerActivity injectActivity(
        MedicalCertificateScannerActivity instance) {
      // The first get() creates the factory; the activity receives only the factory and builds its
      // view models through it later.
      BaseMedicalCertificateScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Reads SDKUIComponent.provideContext() on each get() and throws NullPointerException if it
     * returns null.
     */
    public static final class McContextProvider implements Factory
{

      public final SDKUIComponent component;

      public McContextProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Reads SDKUIComponent.mcScanner() on each get(), with the same null check.
     */
    public static final class McScannerProvider implements Factory
{

      public final SDKUIComponent component;

      public McScannerProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public MedicalCertificateScanner get() {
        return (MedicalCertificateScanner) Preconditions.checkNotNullFromComponent(component.mcScanner());
      }
    }
  }
}
