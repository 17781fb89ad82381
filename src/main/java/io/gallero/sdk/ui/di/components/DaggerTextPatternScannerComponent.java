/*
 * Assembles the object graph that hands TextPatternScannerActivity its ViewModelProvider.Factory.
 * Builder gathers three modules and a required SDKUIComponent, and build() passes them to
 * TextPatternScannerComponentImpl. Its initialize wires providers in a chain: the parent
 * component's scanner and Context feed the scanner view model and the camera permission use case,
 * both view model providers go into a class-keyed map, and that map feeds the factory. inject then
 * pulls the cached factory and sets it on the activity through the members injector. Every
 * provider is assigned during construction, so a built component is ready to inject at once.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.textpattern.BaseTextPatternScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel;

/**
 * Has only static members; new graphs start from builder().
 */
public final class DaggerTextPatternScannerComponent {
  private DaggerTextPatternScannerComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters reject null and return this for chaining; calling one twice keeps the last value.
   */
  public static final class Builder {
    private TextPatternScannerCameraViewModule textPatternScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    /**
     * The one input with no default, so build() depends on it being set.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Unset modules are filled with fresh instances and stored back in the fields, so a second
     * build() on the same Builder gives two components sharing those module objects; a missing
     * SDKUIComponent makes checkBuilderRequirement throw IllegalStateException.
     */
    public TextPatternScannerComponent build() {
      if (textPatternScannerCameraViewModule == null) {
        this.textPatternScannerCameraViewModule = new TextPatternScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextPatternScannerComponentImpl(
          textPatternScannerCameraViewModule,
          viewModelFactoryModule,
          permissionsModule,
          sDKUIComponent);
    }

    /**
     * Passing null throws NullPointerException rather than restoring the default; to get the
     * default, skip this call.
     */
    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public Builder textPatternScannerCameraViewModule(TextPatternScannerCameraViewModule textPatternScannerCameraViewModule) {
      this.textPatternScannerCameraViewModule = (TextPatternScannerCameraViewModule) Preconditions.checkNotNull(textPatternScannerCameraViewModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }
  }

  /**
   * The Provider fields are raw and public, and stay null until initialize runs from the
   * constructor.
   */
  public static final class TextPatternScannerComponentImpl implements TextPatternScannerComponent {
    public final TextPatternScannerComponentImpl textPatternScannerComponentImpl = this;

    public Provider textPatternScannerProvider;

    public Provider textPatternScannerViewModelFactoryProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider barcodeCameraViewModelProvider;

    public Provider viewModelMapProvider;

    /**
     * Wrapped in DoubleCheck, so every inject on this component hands out the same factory object.
     */
    public Provider viewModelFactoryProvider;

    private TextPatternScannerComponentImpl(
        TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      initialize(textPatternScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Each assignment reads providers set by earlier lines, so reordering would pass a still-null
     * field into a create call.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(
        TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // Not cached itself, so each get asks the parent component again; its only reader here is
      // cached at the next line, so the scanner is fetched once per component in practice.
      this.textPatternScannerProvider = new TextPatternScannerProvider(sDKUIComponentParam);
      this.textPatternScannerViewModelFactoryProvider = DoubleCheck.provider(TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory.create(textPatternScannerCameraViewModuleParam, textPatternScannerProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      // Unscoped, so each get builds a new use case; the cached provider below limits that to one
      // call.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Keys are class objects: TextPatternScannerCameraViewModel.class maps to the scanner
      // provider and PermissionViewModel.class to barcodeCameraViewModelProvider; the 2 sizes the
      // map for these two entries.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(TextPatternScannerCameraViewModel.class, textPatternScannerViewModelFactoryProvider).put(PermissionViewModel.class, barcodeCameraViewModelProvider).build();
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(TextPatternScannerActivity activity) {
      injectActivity(activity);
    }

    public final TextPatternScannerActivity injectActivity(TextPatternScannerActivity instance) {
      // The first get resolves the whole chain lazily; the cast is needed because the field is a
      // raw Provider.
      BaseTextPatternScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Bridges the parent's textPatternScanner() into a Factory; a null from it makes
     * checkNotNullFromComponent throw NullPointerException.
     */
    public static final class TextPatternScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public TextPatternScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public TextPatternScanner get() {
        return (TextPatternScanner) Preconditions.checkNotNullFromComponent(sDKUIComponent.textPatternScanner());
      }
    }

    /**
     * Same bridge for provideContext(), with the same null check.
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
