/*
 * Wires the document scanner screen. A builder collects four modules and an SDKUIComponent, and
 * the component implementation turns them into a chain of providers that ends in a
 * ViewModelProvider.Factory for DocumentScannerActivity. Adapter classes pull the scanner, draft
 * page storage, draft processor, cleaner and Context from the SDKUIComponent on demand, and use
 * case factories are layered on top of them. Two view model providers are registered in a map
 * keyed by view model class. The view model providers and the factory are wrapped in DoubleCheck,
 * so each component instance produces at most one of each. The constructor runs initialize once,
 * and inject relies on the providers it has filled.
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
import io.gallero.sdk.ui.di.modules.DocumentScannerModule;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

/**
 * Holds no state. The private constructor keeps it from being instantiated, so builder() is the
 * only way in.
 */
public final class DaggerDocumentScannerComponent {
  private DaggerDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setter calls are optional and may come in any order; when a setter is called twice, the later
   * call wins. Each setter throws NullPointerException through checkNotNull, so passing null
   * cannot be used to ask for the default module.
   */
  public static final class Builder {
    private DocumentScannerModule documentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentScannerModule(DocumentScannerModule documentScannerModule) {
      this.documentScannerModule = (DocumentScannerModule) Preconditions.checkNotNull(documentScannerModule);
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
     * Any module not supplied gets a fresh default. For example,
     * builder().sDKUIComponent(c).build() creates all four modules new. The defaults are written
     * back into the builder fields, so a second build() on the same builder reuses those same
     * module objects.
     */
    public DocumentScannerComponent build() {
      if (documentScannerModule == null) {
        this.documentScannerModule = new DocumentScannerModule();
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
      return new DocumentScannerComponentImpl(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * The module objects are not stored as fields. They survive only inside the providers that
   * captured them during initialize. The provider fields are null until initialize has run.
   */
  public static final class DocumentScannerComponentImpl implements DocumentScannerComponent {
    public final DocumentScannerComponentImpl documentScannerComponentImpl = this;

    public Factory contextProvider;

    public Factory checkCameraPermissionUseCaseProvider;

    /**
     * Built with DoubleCheck, so the first get() creates the PermissionViewModel and every later
     * get() on this component returns that same instance.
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

    /**
     * Holds the DispatchersModule factory. It is passed to the camera view model provider as that
     * provider's last dependency.
     */
    public Factory barcodeCameraFactoryProvider;

    public dagger.internal.Provider documentScannerCameraViewModelProvider;

    /**
     * Built from the two DoubleCheck providers, so lookups through this map reach the cached view
     * model instances.
     */
    public Factory mapOfClassOfAndProviderOfViewModelProvider;

    public dagger.internal.Provider viewModelFactoryProvider;

    private DocumentScannerComponentImpl(DocumentScannerModule documentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      initialize(documentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * The order of assignments matters. Each create call captures the provider object it receives
     * at that moment. For example, calling FinalizePagesUseCase_Factory.create before
     * draftPageStorageProcessorProvider is assigned would capture null, and the failure would only
     * show up at the first get().
     */
    public final void initialize(final DocumentScannerModule documentScannerModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // The adapters only store the SDKUIComponent. Nothing is fetched from it until a get() call,
      // so building the component does not touch the scanner, storage or cleaner.
      this.documentScannerProvider = new DocumentScannerProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      this.filterDraftDocumentPageUseCaseProvider = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponentParam);
      this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      // The assignment stores the factory in the field and also keeps a local with its concrete
      // type, and that local is what the camera view model provider receives.
      DispatchersModule_ProvideBarcodeCameraViewModelFactory barcodeCameraFactory = (DispatchersModule_ProvideBarcodeCameraViewModelFactory) (this.barcodeCameraFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam));
      // The camera view model depends on the scanner and on the four draft page use cases (save,
      // filter, remove, finalize). DoubleCheck ensures those dependencies are resolved only once,
      // on the first get().
      this.documentScannerCameraViewModelProvider = DoubleCheck.provider(DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(documentScannerModuleParam, documentScannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, barcodeCameraFactory));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // View model providers keyed by view model class
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, documentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The view model factory receives the map of providers rather than view model instances, so
      // no view model is created until the factory asks for one.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(DocumentScannerActivity activity) {
      // The injected instance returned by the helper is discarded; callers only need the side
      // effect on the activity.
      injectDocumentScannerActivity(activity);
    }

    public final DocumentScannerActivity injectDocumentScannerActivity(
        DocumentScannerActivity instance) {
      // DoubleCheck returns the same factory on every call. Two activities injected by one
      // component therefore share a factory backed by the same cached view model providers.
      BaseDocumentScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Each adapter's get() calls the matching SDKUIComponent accessor anew and does not cache the
     * result. A null return throws NullPointerException through checkNotNullFromComponent.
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
        // This adapter uses the provideCleaner accessor, not one named after the type as the
        // scanner and storage adapters do.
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
        // A null Context from provideContext fails at the first permission check, when this
        // adapter is first asked for a value, not when the component is built.
        return (Context) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
