/*
 * Wires the cropping screen. The builder requires an EditPolygonModule and an SDKUIComponent and
 * supplies defaults for the view model factory and dispatchers modules. The component
 * implementation builds crop-and-rotate and polygon detection use cases from the SDKUIComponent's
 * page processor, scanner and page storage, and feeds them into one cached EditPolygonViewModel.
 * That view model sits in a class-keyed map behind a cached ViewModelProvider.Factory. inject puts
 * this factory and a SapManager into CroppingActivity.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideCropAndRotateUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideEditPolygonViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;

public final class DaggerEditPolygonComponent {
  private DaggerEditPolygonComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the scanner builders, there is no permissions module here, and EditPolygonModule has no
   * default.
   */
  public static final class Builder {
    private EditPolygonModule editPolygonModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private SDKUIComponent sDKUIComponent;

    private DispatchersModule dispatchersModule;

    private Builder() {
    }

    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = (EditPolygonModule) Preconditions.checkNotNull(editPolygonModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = (DispatchersModule) Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Defaults and checks run in a fixed order. The view model factory default is stored before
     * EditPolygonModule is checked. So build() with only sDKUIComponent set throws
     * IllegalStateException naming EditPolygonModule, while the builder already holds a new
     * ViewModelFactoryModule.
     */
    public EditPolygonComponent build() {
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      // The edit polygon module has no default and must be set
      Preconditions.checkBuilderRequirement(editPolygonModule, EditPolygonModule.class);
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // A missing SDKUIComponent throws IllegalStateException, but only once EditPolygonModule has
      // passed its check.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The constructor takes the modules in a different order from the builder fields. Keep this
      // call aligned with the constructor's parameter list.
      return new EditPolygonComponentImpl(viewModelFactoryModule, editPolygonModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * The component implementation keeps the SDKUIComponent as a field, because the SapManager is
   * read at injection time rather than through a provider.
   */
  public static final class EditPolygonComponentImpl implements EditPolygonComponent {
    public final EditPolygonComponentImpl editPolygonComponentImpl = this;

    /**
     * Read by injectCroppingActivity on every inject call.
     */
    public final SDKUIComponent sDKUIComponent;

    public Factory pageProcessorProvider;

    public Factory cropAndRotateUseCaseProvider;

    public Factory documentScannerProvider;

    public Factory pageFileStorageProvider;

    public Factory detectPolygonOnPageUseCaseProvider;

    public Factory barcodeCameraFactoryProvider;

    public dagger.internal.Provider editPolygonViewModelProvider;

    public Factory mapOfClassOfAndProviderOfViewModelProvider;

    public dagger.internal.Provider viewModelFactoryProvider;

    private EditPolygonComponentImpl(ViewModelFactoryModule viewModelFactoryModuleParam,
        EditPolygonModule editPolygonModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // Assigned before initialize runs; initialize itself reads its parameter, not this field.
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(viewModelFactoryModuleParam, editPolygonModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    public final void initialize(final ViewModelFactoryModule viewModelFactoryModuleParam,
        final EditPolygonModule editPolygonModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
      // The crop use case captures the page processor adapter, which must be assigned on the line
      // before; otherwise null would be captured.
      this.cropAndRotateUseCaseProvider = EditPolygonModule_ProvideCropAndRotateUseCaseFactory.create(editPolygonModuleParam, pageProcessorProvider);
      this.documentScannerProvider = new DocumentScannerProvider(sDKUIComponentParam);
      // The adapter is stored in the field, and the same object is kept in a local typed as the
      // adapter class for the detection use case.
      PageFileStorageProvider pageFileStorage = (PageFileStorageProvider) (this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam));
      this.detectPolygonOnPageUseCaseProvider = EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory.create(editPolygonModuleParam, documentScannerProvider, pageFileStorage);
      DispatchersModule_ProvideBarcodeCameraViewModelFactory barcodeCameraFactory = (DispatchersModule_ProvideBarcodeCameraViewModelFactory) (this.barcodeCameraFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam));
      // Built with DoubleCheck, so one EditPolygonViewModel is shared by every lookup on this
      // component. Its crop and detect use cases are resolved on the first get().
      this.editPolygonViewModelProvider = DoubleCheck.provider(EditPolygonModule_ProvideEditPolygonViewModelFactory.create(editPolygonModuleParam, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, barcodeCameraFactory));
      // View model providers keyed by view model class
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(1).put(EditPolygonViewModel.class, editPolygonViewModelProvider).build();
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(CroppingActivity activity) {
      injectCroppingActivity(activity);
    }

    public final CroppingActivity injectCroppingActivity(CroppingActivity instance) {
      // The factory is cached by DoubleCheck, so repeated injections from one component share it.
      BaseCroppingActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      // The SapManager is fetched from the SDKUIComponent on each inject and is not cached. A null
      // result throws NullPointerException before the method returns.
      BaseCroppingActivity_MembersInjector.injectSapManager(instance, (SapManager) Preconditions.checkNotNullFromComponent(sDKUIComponent.sapManager()));
      return instance;
    }

    /**
     * Each adapter's get() calls the SDKUIComponent accessor again on every call and rejects a
     * null result with NullPointerException.
     */
    public static final class PageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public PageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageProcessor get() {
        return (PageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
      }
    }

    public static final class DocumentScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentScanner get() {
        return (DocumentScanner) Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScanner());
      }
    }

    public static final class PageFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return (PageFileStorage) Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }
  }
}
