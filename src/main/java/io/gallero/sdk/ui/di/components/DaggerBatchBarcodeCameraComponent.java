/*
 * Builds the object graph for the batch barcode scanner activity: the single-scan graph plus a
 * batch list view model and its formatted-data mapper. The Builder needs both barcode modules and
 * the parent SDKUIComponent, defaults the other three modules and passes them all to
 * BatchBarcodeCameraComponentImpl, which wires its providers in initialize. The cached scanning
 * session is the state the view models share, so within one component the camera view model and
 * the batch list view model hold the same session object. inject gives the activity the cached
 * ViewModelProvider.Factory, which resolves view models through a map of three providers.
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

  // Every setter rejects null through Preconditions.checkNotNull, so an explicit null is an
  // immediate NullPointerException rather than a request for the default.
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
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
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
     * Both barcodeModule and batchBarcodeModule have no default and are handed to Preconditions.checkBuilderRequirement, as is
     * sDKUIComponent. The other three modules are created here when unset.
     */
    public BatchBarcodeCameraComponent build() {
      // The two required modules are checked before any default is created, so a missing one
      // leaves the defaulted fields untouched.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // If this check throws, the three defaults are already stored on the builder and a later
      // build() reuses them.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // Repeating build() on the same builder makes a new component with its own session and view
      // models but the same module objects.
      return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Fields are raw Factory or Provider types, which is why the class suppresses unchecked and
  // rawtypes warnings and the injection method casts the factory.
  public static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
    public final BatchBarcodeCameraComponentImpl self = this;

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

    public Provider formattedBarcodeDataMapper;

    public Provider batchBarcodeListViewModelProvider;

    public Provider permissionViewModelProvider;

    public Factory viewModelProviderMap;

    public Provider viewModelFactoryProvider;

    private BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        BatchBarcodeModule batchBarcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      // All providers are wired before the constructor returns.
      initialize(barcodeModuleParam, batchBarcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final BatchBarcodeModule batchBarcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {

      // Each provider must be created above every line that passes it to create, because the field
      // is read at that moment. Reordering would hand null to the dependent factory.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);

      // Unscoped, so each get() builds a new permission use case with a Context read again from
      // the parent.
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);

      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);

      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);

      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);

      // The two save use cases are unscoped and share the storage and file-IO providers.
      this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);

      // Cached by DoubleCheck. This single session is passed to both the camera view model and the
      // batch list view model below, which is how scans made in one become visible to the other.
      this.barcodeScanningSession = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));

      // Not cached, so the camera view model and the batch list view model each trigger their own
      // call to the dispatchers module when they are first created.
      this.dispatchersFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);

      // Built once per component, then the same instance is returned on every get().
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersFactory));

      // Cached, so the mapper is created once and reused if the list view model provider were ever
      // asked again.
      this.formattedBarcodeDataMapper = DoubleCheck.provider(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory.create(batchBarcodeModuleParam));

      // Must come after the session and dispatchers lines, since both are passed in here. The list
      // view model is built once and holds the same session object as the camera view model.
      this.batchBarcodeListViewModelProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModuleParam, formattedBarcodeDataMapper, barcodeScanningSession, dispatchersFactory));

      // Cached as well. Its use case and Context are fixed when the view model is first created.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));

      // builder(3) sizes the map for its three class-keyed providers, and the inline assignment
      // also fills viewModelProviderMap. No view model is created here: each one is made only when
      // the factory asks its map entry.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMap = MapProviderFactory.builder(3).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(BatchBarcodeListViewModel.class, batchBarcodeListViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build()));
    }

    public final BatchBarcodeScannerActivity injectBatchBarcodeScannerActivity(
        BatchBarcodeScannerActivity batchBarcodeScannerActivity) {
      // Cast from the raw Provider. The first call creates the factory and later calls return the
      // cached one.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(batchBarcodeScannerActivity, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return batchBarcodeScannerActivity;
    }

    @Override
    public void inject(BatchBarcodeScannerActivity activity) {
      injectBatchBarcodeScannerActivity(activity);
    }

    /**
     * Fetches the Context from the parent on each get(). checkNotNullFromComponent turns a null
     * from the parent into a NullPointerException.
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
     * Same pass-through, for the parent's barcodeScanner().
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
     * Same pass-through, for barcodeFileStorage().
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
     * Same pass-through, for imageFileIOProcessor().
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
