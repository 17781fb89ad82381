/*
 * Builds the component for the document processing flow, which serves two kinds of injection: a
 * view-model factory and an image fetcher factory for Coil. build() requires galleroModule and
 * appComponent, fills in the other three modules, and passes all five to the component. The
 * component's initialize() wires the cropping configuration, the utilities and four adapters over
 * the app dependencies into croppingViewModelProvider. injectViewModel sends a newly built factory
 * to ViewModelHolderInjector. injectImageFetcherFactory asks persistenceModule for a
 * Fetcher.Factory built around the FileIOProcessor obtained from appComponent.
 */
package app.injection.viewmodel;

import app.scanner.di.CroppingConfigurationFactory;
import app.scanner.di.CroppingViewModelFactory;
import app.scanner.di.DocumentCroppingViewModelFactory;
import app.scanner.di.ImageFetcherFactoryProvider;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import app.docscanner.DocScannerHostViewModel;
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

public final class DocumentProcessingFactory {
    private DocumentProcessingFactory() {}

    /**
     * Each call returns a separate builder with all fields null.
     */
    public static DocumentProcessingBuilder create() {
        return new DocumentProcessingBuilder();
    }

    /**
     * Only galleroModule and appComponent have setters, and build() gives them no default. The
     * other three fields may be left null, and build() then fills them with new instances. The
     * fields are public, so assigning them directly skips the setters' checkNotNull.
     */
    public static final class DocumentProcessingBuilder {
        public DocumentCroppingViewModelFactory galleroModule;
        public ViewModelFactoryProvider viewModelModule;
        public ImageFetcherFactoryProvider persistenceModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private DocumentProcessingBuilder() {}

        /**
         * This returns the ScannerViewInjectorD interface, not the concrete component. The
         * defaults are stored back into the builder fields, so repeated build() calls share those
         * module instances, but each call yields a separate component with its own providers.
         */
        public ScannerViewInjectorD build() {
            // Required: unlike the three modules below, no default instance is created for
            // galleroModule.
            Preconditions.checkBuilderRequirement(galleroModule, DocumentCroppingViewModelFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (persistenceModule == null) {
                persistenceModule = new ImageFetcherFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            // This check runs after the defaults are filled in, so a missing appComponent is
            // reported only when galleroModule is already present.
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new DocumentProcessingComponent(galleroModule, viewModelModule, persistenceModule, commonModule, appComponent);
        }

        /**
         * The setter returns this builder so it can be chained with setAppComponent before
         * build().
         */
        public DocumentProcessingBuilder setGalleroModule(DocumentCroppingViewModelFactory galleroModule) {
            this.galleroModule = Preconditions.checkNotNull(galleroModule);
            return this;
        }

        public DocumentProcessingBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Implements both the view-model and image-fetcher injection overrides below from one set of
     * providers wired at construction.
     */
    public static final class DocumentProcessingComponent implements ScannerViewInjectorD {
        public final DocumentProcessingComponent component = this;

        public Provider croppingConfigurationProvider;

        public Provider<PageFileStorage> pageFileStorageProvider;

        public Provider utilsProvider;

        public Provider<DocumentStorage> documentStorageProvider;

        public Provider<DocumentApi> documentApiProvider;

        public Provider<FileIOProcessor> fileIOProcessorProvider;

        public Provider croppingViewModelProvider;

        /**
         * These three fields are kept because they are read after construction: viewModelModule by
         * createViewModelFactory(), and persistenceModule and appComponent by
         * createFetcherFactory().
         */
        public final ViewModelFactoryProvider viewModelModule;
        public final ImageFetcherFactoryProvider persistenceModule;
        public final ScannerComponentDependencies appComponent;

        private DocumentProcessingComponent(DocumentCroppingViewModelFactory galleroModule, ViewModelFactoryProvider viewModelModule, ImageFetcherFactoryProvider persistenceModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;
            this.persistenceModule = persistenceModule;
            this.appComponent = appComponent;

            initialize(galleroModule, viewModelModule, persistenceModule, commonModule, appComponent);
        }

        /**
         * croppingConfigurationProvider is the only DoubleCheck-wrapped provider here, so its
         * configuration is computed once per component, while the four adapters call appComponent
         * on every get(). The last line takes six providers as arguments, so all of them must be
         * assigned above it or it would receive nulls.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final DocumentCroppingViewModelFactory galleroModule, final ViewModelFactoryProvider viewModelModule, final ImageFetcherFactoryProvider persistenceModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.croppingConfigurationProvider = DoubleCheck.provider(CroppingConfigurationFactory.create(galleroModule));
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            this.documentStorageProvider = new DocumentStorageProvider(appComponent);
            this.documentApiProvider = new DocumentApiProvider(appComponent);
            this.pageFileStorageProvider = new PageFileStorageProvider(appComponent);
            this.fileIOProcessorProvider = new FileIOProcessorProvider(appComponent);
            this.croppingViewModelProvider = CroppingViewModelFactory.create(galleroModule, croppingConfigurationProvider, utilsProvider, documentStorageProvider, documentApiProvider, pageFileStorageProvider, fileIOProcessorProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Sets a newly created fetcher factory on the holder and returns the same holder.
         */
        public final ImageFetcherFactoryHolder injectImageFetcherFactoryHolder(ImageFetcherFactoryHolder instance) {
            instance.setImageFetcherFactory(createFetcherFactory());
            return instance;
        }

        /**
         * Each call builds a new view-model factory, so nothing carries over from an earlier
         * injection.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * The single key is DocScannerHostViewModel.class, paired with croppingViewModelProvider.
         * It is the only entry that the factory built from this map receives.
         */
        public final Map viewModelMap() {
            return Collections.singletonMap(DocScannerHostViewModel.class, croppingViewModelProvider);
        }

        /**
         * This is the fetcher injection entry point. It delegates to
         * injectImageFetcherFactoryHolder and discards the returned holder.
         */
        @Override
        public void injectImageFetcherFactory(ImageFetcherFactoryHolder target) {
            injectImageFetcherFactoryHolder(target);
        }

        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * Each call reads fileIOProcessor() directly from appComponent instead of going through
         * fileIOProcessorProvider. A null result throws NullPointerException before
         * persistenceModule is called.
         */
        public final Fetcher.Factory<ImageData> createFetcherFactory() {
            return persistenceModule.createFetcherFactory(Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor()));
        }

        /**
         * Each of the four nested providers forwards one appComponent accessor on every get(),
         * keeps no cached value, and throws NullPointerException if the accessor returns null.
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
         * This provider reads the same accessor that createFetcherFactory() calls directly, but
         * its value goes to the cropping view model.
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
    }
}
