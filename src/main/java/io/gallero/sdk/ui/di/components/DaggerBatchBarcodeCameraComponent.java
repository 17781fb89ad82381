package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBatchBarcodeCameraComponent {
  private DaggerBatchBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BarcodeModule barcodeModule;

    private BatchBarcodeModule batchBarcodeModule;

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

    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      this.batchBarcodeModule = Nc.f_2.b(batchBarcodeModule);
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
     * Both barcodeModule and batchBarcodeModule have no default and are handed to Nc.f_2.a, as is
     * sDKUIComponent. The other three modules are created here when unset.
     */
    public BatchBarcodeCameraComponent build() {
      Nc.f_2.a(barcodeModule, BarcodeModule.class);
      Nc.f_2.a(batchBarcodeModule, BatchBarcodeModule.class);
      // Defaults are written back to the builder, so a second build() on the same builder shares
      // these module instances.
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
      return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Every provider field is assigned once, in initialize, which runs from the constructor.
  public static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
    public final BatchBarcodeCameraComponentImpl self = this;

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

    public Nc.g_2 formattedBarcodeDataMapper;

    public Nc.g_2 batchBarcodeListViewModelProvider;

    public Nc.g_2 permissionViewModelProvider;

    public Nc.g_2 viewModelProviderMap;

    public Nc.g_2 viewModelFactoryProvider;

    private BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        BatchBarcodeModule batchBarcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      initialize(barcodeModuleParam, batchBarcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final BatchBarcodeModule batchBarcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {

      // Each create call reads provider fields assigned on earlier lines. Reordering would hand a
      // still-null field to a factory.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);

      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);

      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);

      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);

      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);

      this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      // This one session provider object feeds both the camera view model and the batch list view
      // model below, and so does dispatchersFactory. Both must be created before either view
      // model.
      this.barcodeScanningSession = Nc.c_2.c(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));

      this.dispatchersFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);

      this.barcodeCameraViewModelProvider = Nc.c_2.c(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersFactory));

      // The mapper is consumed only by the batch list view model, so it must be assigned before
      // that line.
      this.formattedBarcodeDataMapper = Nc.c_2.c(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory.create(batchBarcodeModuleParam));

      // Depends on the mapper, the session and the dispatchers, all assigned above.
      this.batchBarcodeListViewModelProvider = Nc.c_2.c(BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModuleParam, formattedBarcodeDataMapper, barcodeScanningSession, dispatchersFactory));

      this.permissionViewModelProvider = Nc.c_2.c(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));

      // The 3 equals the number of entries chained after it; keep them in step. The map is
      // assigned inside the argument, and the factory receives no other view model source. A view
      // model class missing from these keys is not among its entries.
      this.viewModelFactoryProvider = Nc.c_2.c(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMap = Nc.e_2.b(3).c(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).c(BatchBarcodeListViewModel.class, batchBarcodeListViewModelProvider).c(PermissionViewModel.class, permissionViewModelProvider).b()));
    }

    public final BatchBarcodeScannerActivity injectBatchBarcodeScannerActivity(
        BatchBarcodeScannerActivity batchBarcodeScannerActivity) {
      // Uses the same members injector as the single-barcode activity and sets only the factory.
      // The cast fails with ClassCastException at run time if the bound object is not a
      // ViewModelProvider.Factory.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(batchBarcodeScannerActivity, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return batchBarcodeScannerActivity;
    }

    @Override
    public void inject(BatchBarcodeScannerActivity activity) {
      injectBatchBarcodeScannerActivity(activity);
    }

    /**
     * Calls the parent component on every get() and keeps only the parent reference. The scanner,
     * file storage and file I/O providers below follow the same pattern.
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
