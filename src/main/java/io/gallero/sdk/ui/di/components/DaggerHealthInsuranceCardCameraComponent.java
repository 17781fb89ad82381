/*
 * Wires the health insurance card scanner screen to its view models. The Builder collects three
 * modules and a required SDKUIComponent, and build() supplies a fresh module for each of the three
 * modules left unset. The component's initialize() creates each provider before any provider that
 * takes it as an argument. The card scanner and the Context are read from SDKUIComponent and feed
 * the card view model and the camera permission use case. Both view models then sit in a two-entry
 * map behind one ViewModelProvider.Factory, which inject() sets on the activity.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

/**
 * Builds {@link HealthInsuranceCardCameraComponent} instances.
 */
public final class DaggerHealthInsuranceCardCameraComponent {
  private DaggerHealthInsuranceCardCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters may be called in any order and each one rejects null. Defaults and the required-input
   * check run only in build().
   */
  public static final class Builder {
    private HealthInsuranceCardCameraModule healthInsuranceCardCameraModule;

    private PermissionsModule permissionsModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    /**
     * This is the only builder input without a default, so build() fails if it was never set.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public HealthInsuranceCardCameraComponent build() {
      // A default is created only when the field is still null, so a module passed through a
      // setter is kept as it is.
      if (healthInsuranceCardCameraModule == null) {
        this.healthInsuranceCardCameraModule = new HealthInsuranceCardCameraModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // Dagger's checkBuilderRequirement throws IllegalStateException when sDKUIComponent is null,
      // before any provider is wired.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardCameraComponentImpl(healthInsuranceCardCameraModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    public Builder healthInsuranceCardCameraModule(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModule) {
      // checkNotNull throws NullPointerException on null, so passing null never clears a module
      // that was set earlier.
      this.healthInsuranceCardCameraModule = (HealthInsuranceCardCameraModule) Preconditions.checkNotNull(healthInsuranceCardCameraModule);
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

  public static final class HealthInsuranceCardCameraComponentImpl implements HealthInsuranceCardCameraComponent {
    public final HealthInsuranceCardCameraComponentImpl self = this;

    public Provider viewModelProvider;

    public Provider contextProvider;

    public Provider scannerProvider;

    public Provider viewModelMapProvider;

    public Provider checkPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryProvider;

    /**
     * Receives non-null modules from build(), and all wiring happens in initialize().
     */
    private HealthInsuranceCardCameraComponentImpl(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {

      initialize(healthInsuranceCardCameraModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    public final void initialize(
        final HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // This must be assigned before the next line, because the view model factory captures the
      // provider reference at creation time and would otherwise capture null.
      this.scannerProvider = new HealthInsuranceScannerProvider(sDKUIComponentParam);
      // DoubleCheck runs the module's method once, on the first get(), and returns that same view
      // model on later gets for the life of this component.
      this.viewModelProvider = DoubleCheck.provider(HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory.create(healthInsuranceCardCameraModuleParam, scannerProvider));
      this.contextProvider = new HealthInsuranceContextProvider(sDKUIComponentParam);
      // The permission use case factory is not wrapped in DoubleCheck here, so this component does
      // not memoize it.
      this.checkPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkPermissionUseCaseProvider));
      // Each view model class is mapped to its provider rather than to an instance, so a view
      // model is built only when the factory looks up its key; here the only keys are
      // HealthInsuranceCardCameraViewModel and PermissionViewModel.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(HealthInsuranceCardCameraViewModel.class, viewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // This is assigned last because it needs the finished map.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity activity) {
      injectActivity(activity);
    }

    public final HealthInsuranceCardScannerActivity injectActivity(HealthInsuranceCardScannerActivity instance) {
      // The factory is memoized, so every activity injected through this component receives the
      // same factory instance. The activity itself is returned after its field is set.
      BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts SDKUIComponent.provideContext() to a provider and asks the component again on each
     * get().
     */
    public static final class HealthInsuranceContextProvider implements Factory
{

      public final SDKUIComponent component;

      public HealthInsuranceContextProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public Context get() {
        // checkNotNullFromComponent throws NullPointerException if the upstream component returns
        // null.
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Note that this reads SDKUIComponent.ehicScanner(), whose name does not match the scanner
     * type it returns.
     */
    public static final class HealthInsuranceScannerProvider implements Factory
{

      public final SDKUIComponent component;

      public HealthInsuranceScannerProvider(SDKUIComponent component) {
        this.component=component;
      }

      @Override
      public HealthInsuranceCardScanner get() {
        return (HealthInsuranceCardScanner) Preconditions.checkNotNullFromComponent(component.ehicScanner());
      }
    }
  }
}
