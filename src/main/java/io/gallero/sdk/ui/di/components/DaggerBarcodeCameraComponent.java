/*
 * Builds the object graph that gives the barcode scanner activity its ViewModelProvider.Factory.
 * The Builder collects the modules and the parent SDKUIComponent, fills in defaults and passes
 * them to BarcodeCameraComponentImpl, whose constructor wires every provider in initialize. The
 * Context, scanner, file storage and image processor are fetched from the parent component on each
 * request. The scanning session, both view models and the view-model factory are wrapped in
 * DoubleCheck, so each is made once per component instance. inject hands the cached factory to the
 * activity, and the view models are created only when that factory asks its provider map for them.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Holds the parts until build(). Every setter passes its argument through
  // Preconditions.checkNotNull, so an explicit null throws a NullPointerException at once instead
  // of falling back to a default in build().
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * Only the view-model-factory, permissions and dispatchers modules get a default here.
     * barcodeModule and sDKUIComponent are never defaulted; each is handed with its class to
     * Preconditions.checkBuilderRequirement before the graph is built.
     */
    public BarcodeCameraComponent build() {
      // Checked first, so a missing barcodeModule makes build() throw before any default module is
      // created.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // If this check throws, the defaults above stay assigned on the builder, so a later build()
      // after setting sDKUIComponent reuses them.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The builder keeps its fields, so a second build() gives a separate component with its own
      // cached session and view models that shares the same module objects.
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Holds every provider in a raw Factory or Provider field, which is why the enclosing class
  // suppresses unchecked and rawtypes warnings and the injection method casts what it gets.
  public static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    public final BarcodeCameraComponentImpl self = this;

    public Factory contextProvider;

    public Factory checkCameraPermissionUseCase;

    public Factory barcodeScannerProvider;

    public Factory barcodeFileStorageProvider;

    public Factory imageFileIOProcessorProvider;

    public Factory saveBarcodeTakenPictureUseCase;

    public Factory saveBarcodePreviewFrameUseCase;

    public Provider barcodeScanningSession;

    public Factory dispatchersFactory;

    public Provider barcodeCameraViewModelProvider;

    public Provider permissionViewModelProvider;

    public Factory viewModelProviderMap;

    public Provider viewModelFactoryProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      // All wiring finishes before the constructor returns, so every provider field is set by the
      // time build() hands the component out.
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {

      // Order matters here: each provider is created before any provider that takes it as an
      // argument, because the field is read at the moment of the create call. Moving, for example,
      // the file-storage line below the save use cases would hand them null.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);

      // Not cached, so each get() yields a new permission use case built with a Context freshly
      // read from the parent.
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);

      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);

      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);

      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);

      // Both save use cases share the same storage and file-IO providers, but as unscoped
      // factories they make a new use-case object per request.
      this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      // DoubleCheck keeps the first session the module returns, so every consumer in this
      // component receives that one object.
      this.barcodeScanningSession = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));

      // Left unwrapped, so the dispatchers module is asked again on every get().
      this.dispatchersFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);

      // The camera view model is built once, with the use cases and session taken at that moment,
      // and the same instance is returned on every later get().
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersFactory));

      // Cached the same way. The permission view model receives its use case only once, when it is
      // first created.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));

      // The map holds providers, not view models, keyed by class, and builder(2) sizes it for the
      // two entries. The assignment inside the argument also fills viewModelProviderMap. Because
      // the bound factory is cached, every injection from this component gets the same factory
      // object.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMap = MapProviderFactory.builder(2).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build()));
    }

    public final BarcodeScannerActivity injectBarcodeScannerActivity(
        BarcodeScannerActivity barcodeScannerActivity) {
      // The cast is needed because the field is a raw Provider. get() creates the factory on the
      // first call and returns the cached one afterwards.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(barcodeScannerActivity, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return barcodeScannerActivity;
    }

    @Override
    public void inject(BarcodeScannerActivity activity) {
      injectBarcodeScannerActivity(activity);
    }

    /**
     * Reads the Context from the parent on every get(). checkNotNullFromComponent throws a
     * NullPointerException if the parent returns null, so a null Context never reaches the use
     * case.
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

    /**
     * Same pass-through as ContextProvider, applied to the parent's barcodeScanner().
     */
    public static final class BarcodeScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeScanner());
      }
    }

    /**
     * Same pass-through, applied to barcodeFileStorage(). A null from the parent throws here, not
     * inside the save use cases.
     */
    public static final class BarcodeFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeFileStorage());
      }
    }

    /**
     * Same pass-through, applied to imageFileIOProcessor().
     */
    public static final class ImageFileIOProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public ImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageFileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor());
      }
    }
  }
}
