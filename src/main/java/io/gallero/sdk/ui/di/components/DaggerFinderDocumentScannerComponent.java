/*
 * Wires the finder variant of the document scanner screen. A builder gathers
 * FinderDocumentScannerModule, the view model factory, permissions and dispatchers modules, plus a
 * required SDKUIComponent. The component implementation chains adapter providers, draft page use
 * cases and two cached view model providers into one cached ViewModelProvider.Factory. inject
 * hands that factory to FinderDocumentScannerActivity. FinderDocumentScannerModule builds the
 * camera view model, but the map still keys it under DocumentScannerCameraViewModel, so the view
 * model factory finds it by that class.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseFinderDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

/**
 * Cannot be instantiated; builder() is the only way to obtain a component.
 */
public final class DaggerFinderDocumentScannerComponent {
  private DaggerFinderDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every setter is optional except sDKUIComponent. Passing null to any setter throws
   * NullPointerException immediately rather than falling back to a default.
   */
  public static final class Builder {
    private FinderDocumentScannerModule finderDocumentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder finderDocumentScannerModule(
        FinderDocumentScannerModule finderDocumentScannerModule) {
      this.finderDocumentScannerModule = (FinderDocumentScannerModule) Preconditions.checkNotNull(finderDocumentScannerModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModule);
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
     * Unset modules are replaced by new default instances and stored in the builder. For example,
     * setting only the SDKUIComponent yields four freshly created modules, and a repeated build()
     * reuses those same four objects.
     */
    public FinderDocumentScannerComponent build() {
      if (finderDocumentScannerModule == null) {
        this.finderDocumentScannerModule = new FinderDocumentScannerModule();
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
      // The SDK UI component has no default and must be set
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new FinderDocumentScannerComponentImpl(finderDocumentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Provider fields are filled only by initialize. The DoubleCheck ones cache their first value
   * for the life of this component, while the adapter factories fetch again on every get().
   */
  public static final class FinderDocumentScannerComponentImpl implements FinderDocumentScannerComponent {
    public final FinderDocumentScannerComponentImpl finderDocumentScannerComponentImpl = this;

    public Factory contextProvider;

    public Factory checkCameraPermissionUseCaseProvider;

    /**
     * The first get() builds the PermissionViewModel from the camera permission use case; later
     * calls return the same object.
     */
    public dagger.internal.Provider permissionViewModelProvider;

    public Factory documentScannerProvider;

    public Factory draftPageFileStorageProvider;

    public Factory saveTakenPictureUseCaseProvider;

    public Factory draftPageProcessorProvider;

    public Factory filterDraftDocumentPageUseCaseProvider;

    public Factory cleanerProvider;

    public Factory removeDraftPageUseCaseProvider;

    public Factory draftPageStorageProcessorProvider;

    public Factory finalizePagesUseCaseProvider;

    public Factory barcodeCameraFactoryProvider;

    /**
     * Caches the camera view model built by FinderDocumentScannerModule. Every lookup through the
     * map returns that one instance.
     */
    public dagger.internal.Provider documentScannerCameraViewModelProvider;

    public Factory mapOfClassOfAndProviderOfViewModelProvider;

    public dagger.internal.Provider viewModelFactoryProvider;

    /**
     * Module arguments are used only to create providers in initialize and are not kept
     * afterwards.
     */
    private FinderDocumentScannerComponentImpl(
        FinderDocumentScannerModule finderDocumentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      initialize(finderDocumentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Each create call captures the provider objects it is given. Every dependency must therefore
     * be assigned before the line that passes it on, or a null would be captured and only fail
     * later, when the view model is requested.
     */
    public final void initialize(final FinderDocumentScannerModule finderDocumentScannerModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // The adapters keep the SDKUIComponent and defer every accessor call until get(), so
      // building the component fetches nothing.
      this.documentScannerProvider = new DocumentScannerProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      this.filterDraftDocumentPageUseCaseProvider = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponentParam);
      this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      // The assignment expression fills the field and a concretely typed local at once; the local
      // feeds the camera view model provider.
      DispatchersModule_ProvideBarcodeCameraViewModelFactory barcodeCameraFactory = (DispatchersModule_ProvideBarcodeCameraViewModelFactory) (this.barcodeCameraFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam));
      // This differs from the plain scanner wiring only in the module that creates the camera view
      // model. Its dependencies are the scanner plus the save, filter, remove and finalize use
      // cases, in this argument order.
      this.documentScannerCameraViewModelProvider = DoubleCheck.provider(FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(finderDocumentScannerModuleParam, documentScannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, barcodeCameraFactory));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      // The permission use case depends only on the Context adapter, so the Context is not
      // requested until the permission view model is first built.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // View model providers keyed by view model class
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, documentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Cached, so every inject through this component receives the same factory object.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(FinderDocumentScannerActivity activity) {
      // Delegates to the helper and ignores the instance it returns.
      injectFinderDocumentScannerActivity(activity);
    }

    public final FinderDocumentScannerActivity injectFinderDocumentScannerActivity(
        FinderDocumentScannerActivity instance) {
      // Only the view model factory is injected; the activity receives nothing else from this
      // component.
      BaseFinderDocumentScannerActivity_MembersInjector.injectFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * On each get(), the adapter asks the SDKUIComponent again and throws NullPointerException
     * through checkNotNullFromComponent if the accessor returns null.
     */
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

    public static final class DraftPageFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageFileStorage get() {
        return (DraftPageFileStorage) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
      }
    }

    public static final class DraftPageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageProcessor get() {
        return (DraftPageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor());
      }
    }

    public static final class CleanerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public CleanerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Cleaner get() {
        // The cleaner comes from provideCleaner. It is reached only when the remove use case needs
        // it, not when the component is built.
        return (Cleaner) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
      }
    }

    public static final class DraftPageStorageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageStorageProcessor get() {
        return (DraftPageStorageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
      }
    }

    public static final class ContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // Reached only through the permission use case. A null Context fails there, at first use.
        return (Context) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
