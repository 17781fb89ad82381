package io.gallero.sdk.ui.di.components;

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

  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Nc.f_2.b(barcodeModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Nc.f_2.b(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Nc.f_2.b(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Nc.f_2.b(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Nc.f_2.b(sDKUIComponent);
      return this;
    }

    /**
     * Only the view-model-factory, permissions and dispatchers modules get a default here.
     * barcodeModule and sDKUIComponent are never defaulted; each is handed with its class to
     * Nc.f_2.a before the graph is built.
     */
    public BarcodeCameraComponent build() {
      Nc.f_2.a(barcodeModule, BarcodeModule.class);
      // Defaults are stored back on the builder, so calling build() twice on one builder reuses
      // these same module instances in both graphs.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Nc.f_2.a(sDKUIComponent, SDKUIComponent.class);
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Holds one provider per dependency. Every provider field is assigned once, in initialize, which
  // runs from the constructor.
  public static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    public final BarcodeCameraComponentImpl self = this;

    public Nc.g_2 contextProvider;

    public Nc.g_2 checkCameraPermissionUseCase;

    public Nc.g_2 barcodeScannerProvider;

    public Nc.g_2 barcodeFileStorageProvider;

    public Nc.g_2 imageFileIOProcessorProvider;

    public Nc.g_2 saveBarcodeTakenPictureUseCase;

    public Nc.g_2 saveBarcodePreviewFrameUseCase;

    public Nc.g_2 barcodeScanningSession;

    public Nc.g_2 dispatchersFactory;

    public Nc.g_2 barcodeCameraViewModelProvider;

    public Nc.g_2 permissionViewModelProvider;

    public Nc.g_2 viewModelProviderMap;

    public Nc.g_2 viewModelFactoryProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {

      // Order matters here. Each create call reads provider fields assigned on earlier lines.
      // Moving a line above the line that assigns its input would pass null, because that field is
      // still unassigned.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);

      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);

      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);

      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);

      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);

      // Both save use cases are built from the same storage and file I/O provider objects, so
      // taken pictures and preview frames draw on one storage source.
      this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      this.barcodeScanningSession = Nc.c_2.c(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));

      this.dispatchersFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);

      // Needs the session and dispatchers providers from the two lines above, so those must stay
      // before it.
      this.barcodeCameraViewModelProvider = Nc.c_2.c(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersFactory));

      this.permissionViewModelProvider = Nc.c_2.c(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));

      // The map is assigned inside the argument, so viewModelProviderMap and the factory are set
      // in one statement. The 2 equals the number of entries chained after it; change both
      // together when adding a view model. The factory gets no view model source other than this
      // map.
      this.viewModelFactoryProvider = Nc.c_2.c(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMap = Nc.e_2.b(2).c(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).c(PermissionViewModel.class, permissionViewModelProvider).b()));
    }

    public final BarcodeScannerActivity injectBarcodeScannerActivity(
        BarcodeScannerActivity barcodeScannerActivity) {
      // Only the view model factory is injected. The cast is checked at run time: if the bound
      // object is not a ViewModelProvider.Factory, a ClassCastException is thrown here.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(barcodeScannerActivity, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return barcodeScannerActivity;
    }

    @Override
    public void inject(BarcodeScannerActivity activity) {
      injectBarcodeScannerActivity(activity);
    }

    /**
     * Calls the parent component on every get(); the only state kept is the parent reference. The
     * three providers below follow the same pattern for the scanner, file storage and file I/O
     * processor.
     */
    public static final class ContextProvider implements Nc.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Nc.f_2.d(sDKUIComponent.provideContext());
      }
    }

    public static final class BarcodeScannerProvider implements Nc.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        return Nc.f_2.d(sDKUIComponent.barcodeScanner());
      }
    }

    public static final class BarcodeFileStorageProvider implements Nc.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeFileStorage get() {
        return Nc.f_2.d(sDKUIComponent.barcodeFileStorage());
      }
    }

    public static final class ImageFileIOProcessorProvider implements Nc.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public ImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageFileIOProcessor get() {
        return Nc.f_2.d(sDKUIComponent.imageFileIOProcessor());
      }
    }
  }
}
