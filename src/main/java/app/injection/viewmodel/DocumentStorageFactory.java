/*
 * Wires the component for the document scanner host, which injects both a view-model factory and a
 * Coil image fetcher factory. build() requires scanningModule and appComponent and fills in
 * defaults for viewModelModule, persistenceModule and commonModule. initialize() derives a
 * memoized scanning flow and native configuration from scanningModule and adds uncached adapters
 * for storage, page files, file I/O and the document API, all of which feed
 * docScannerHostViewModelProvider. View-model injection maps DocScannerHostViewModel2.class to
 * that provider. Fetcher injection asks persistenceModule for a factory built around the
 * FileIOProcessor from appComponent.
 */
package app.injection.viewmodel;

import di.DocScannerHostViewModelProvider;
import di.DocumentNativeConfigurationProvider;
import di.DocumentScanningFlowProvider;
import app.scanner.di.DocumentScanningViewModelFactory;
import app.scanner.di.ImageFetcherFactoryProvider;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import app.docscanner.DocScannerHostViewModel2;
import coil.fetch.Fetcher;
import app.ui.compose.ImageData;
import app.ui.compose.ImageFetcherFactoryHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

import java.util.Collections;
import java.util.Map;

public final class DocumentStorageFactory {
    private DocumentStorageFactory() {}

    public static DocumentStorageBuilder create() {
        return new DocumentStorageBuilder();
    }

    public static final class DocumentStorageBuilder {
        public DocumentScanningViewModelFactory scanningModule;
        public ViewModelFactoryProvider viewModelModule;
        public ImageFetcherFactoryProvider persistenceModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private DocumentStorageBuilder() {}

        /**
         * Required fields are checked in order, scanningModule first, and each throws
         * IllegalStateException when unset. The three optional modules are filled with new
         * instances and kept on the builder, so a second build() gives a new component over the
         * same modules.
         */
        public ScannerViewInjectorD build() {
            Preconditions.checkBuilderRequirement(scanningModule, DocumentScanningViewModelFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (persistenceModule == null) {
                persistenceModule = new ImageFetcherFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new DocumentStorageComponent(scanningModule, viewModelModule, persistenceModule, commonModule, appComponent);
        }

        /**
         * A null argument throws NullPointerException here instead of at build(); the builder is
         * returned for chaining.
         */
        public DocumentStorageBuilder setScanningModule(DocumentScanningViewModelFactory scanningModule) {
            this.scanningModule = Preconditions.checkNotNull(scanningModule);
            return this;
        }

        public DocumentStorageBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Serves both injection methods from one set of providers wired at construction.
     */
    public static final class DocumentStorageComponent implements ScannerViewInjectorD {
        public final DocumentStorageComponent component = this;

        public Provider documentNativeConfigurationProvider;

        public Provider documentScanningFlowProvider;

        public Provider<DocumentStorage> documentStorageProvider;

        public Provider utilsProvider;

        public Provider<PageFileStorage> pageFileStorageProvider;

        public Provider<DocumentApi> documentApiProvider;

        public Provider<FileIOProcessor> fileIOProcessorProvider;

        public Provider docScannerHostViewModelProvider;

        /**
         * These three fields are kept because they are read after construction: viewModelModule by
         * createViewModelFactory(), and persistenceModule and appComponent by
         * createFetcherFactory().
         */
        public final ViewModelFactoryProvider viewModelModule;
        public final ImageFetcherFactoryProvider persistenceModule;
        public final ScannerComponentDependencies appComponent;

        private DocumentStorageComponent(DocumentScanningViewModelFactory scanningModule, ViewModelFactoryProvider viewModelModule, ImageFetcherFactoryProvider persistenceModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;
            this.persistenceModule = persistenceModule;
            this.appComponent = appComponent;

            initialize(scanningModule, viewModelModule, persistenceModule, commonModule, appComponent);
        }

        /**
         * Only the flow and native configuration are DoubleCheck-wrapped and so computed once per
         * component, while the four adapters query appComponent on every get(). The view-model
         * provider on the last line receives seven providers, all of which must be assigned above
         * it.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final DocumentScanningViewModelFactory scanningModule, final ViewModelFactoryProvider viewModelModule, final ImageFetcherFactoryProvider persistenceModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.documentScanningFlowProvider = DoubleCheck.provider(DocumentScanningFlowProvider.create(scanningModule));
            this.documentNativeConfigurationProvider = DoubleCheck.provider(DocumentNativeConfigurationProvider.create(scanningModule));
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            this.documentStorageProvider = new DocumentStorageProvider(appComponent);
            this.pageFileStorageProvider = new PageFileStorageProvider(appComponent);
            this.fileIOProcessorProvider = new FileIOProcessorProvider(appComponent);
            this.documentApiProvider = new DocumentApiProvider(appComponent);
            this.docScannerHostViewModelProvider = DocScannerHostViewModelProvider.create(scanningModule, documentScanningFlowProvider, documentNativeConfigurationProvider, utilsProvider, documentStorageProvider, pageFileStorageProvider, fileIOProcessorProvider, documentApiProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Hands the holder a newly created fetcher factory and returns the same holder.
         */
        public final ImageFetcherFactoryHolder injectImageFetcherFactoryHolder(ImageFetcherFactoryHolder instance) {
            instance.setImageFetcherFactory(createFetcherFactory());
            return instance;
        }

        /**
         * A new view-model factory is built for each holder.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * This is a one-entry immutable map, and DocScannerHostViewModel2.class is its only key.
         */
        public final Map viewModelMap() {
            return Collections.singletonMap(DocScannerHostViewModel2.class, docScannerHostViewModelProvider);
        }

        /**
         * This is the fetcher entry point. It delegates to injectImageFetcherFactoryHolder and
         * ignores the returned holder.
         */
        @Override
        public void injectImageFetcherFactory(ImageFetcherFactoryHolder target) {
            injectImageFetcherFactoryHolder(target);
        }

        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * Each call fetches the FileIOProcessor directly from appComponent, not through
         * fileIOProcessorProvider. A null result throws NullPointerException before
         * persistenceModule is called.
         */
        public final Fetcher.Factory<ImageData> createFetcherFactory() {
            return persistenceModule.createFetcherFactory(Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor()));
        }

        /**
         * Each nested provider below forwards a single appComponent accessor on every get(),
         * caches nothing, and throws NullPointerException on a null result.
         */
        public static final class DocumentStorageProvider implements Provider<DocumentStorage> {
            public final ScannerComponentDependencies appComponent;

            public DocumentStorageProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentStorage get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentStorage());
            }
        }

        public static final class PageFileStorageProvider implements Provider<PageFileStorage> {
            public final ScannerComponentDependencies appComponent;

            public PageFileStorageProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public PageFileStorage get() {
                return Preconditions.checkNotNullFromComponent(appComponent.pageFileStorage());
            }
        }

        /**
         * This provider feeds the host view model, while the fetcher factory reads the same
         * accessor directly.
         */
        public static final class FileIOProcessorProvider implements Provider<FileIOProcessor> {
            public final ScannerComponentDependencies appComponent;

            public FileIOProcessorProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public FileIOProcessor get() {
                return Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor());
            }
        }

        public static final class DocumentApiProvider implements Provider<DocumentApi> {
            public final ScannerComponentDependencies appComponent;

            public DocumentApiProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentApi get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentApi());
            }
        }
    }
}
