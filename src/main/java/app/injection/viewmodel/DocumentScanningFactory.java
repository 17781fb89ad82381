/*
 * Builds the component behind the cropping screen's single view model, CroppingViewModel. build()
 * requires croppingScreenModule and appComponent and fills in defaults for the rest. initialize()
 * then derives a memoized document repository and cropping configuration from the screen module
 * and adds uncached adapters for the DocumentScanner and DocumentQualityAnalyzer held by
 * appComponent. On each injectViewModel call, the component wraps croppingViewModelProvider in a
 * one-entry map, turns it into a ViewModelProvider.Factory, and injects that into the holder.
 */
package app.injection.viewmodel;

import app.crop.CroppingViewModel;
import app.scanner.di.CroppingScreenFactory;
import di.CroppingScreenViewModelProvider;
import app.scanner.di.DocumentCroppingConfigurationFactory;
import app.scanner.di.DocumentRepositoryFactory;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

import java.util.Collections;
import java.util.Map;

public final class DocumentScanningFactory {
    private DocumentScanningFactory() {}

    public static DocumentScanningBuilder create() {
        return new DocumentScanningBuilder();
    }

    public static final class DocumentScanningBuilder {
        public CroppingScreenFactory croppingScreenModule;
        public ViewModelFactoryProvider viewModelModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private DocumentScanningBuilder() {}

        /**
         * This returns ViewInjectorG, like DocumentScanningExtendedFactory, but the component
         * behind it offers only the cropping view model. Optional modules left unset get new
         * instances that are stored back in the builder, so a repeated build() shares them.
         */
        public ViewInjectorG build() {
            Preconditions.checkBuilderRequirement(croppingScreenModule, CroppingScreenFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new DocumentScanningComponent(croppingScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * A null argument throws NullPointerException at once; the builder is returned for
         * chaining.
         */
        public DocumentScanningBuilder setCroppingScreenModule(CroppingScreenFactory croppingScreenModule) {
            this.croppingScreenModule = Preconditions.checkNotNull(croppingScreenModule);
            return this;
        }

        public DocumentScanningBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    public static final class DocumentScanningComponent implements ViewInjectorG {
        public final DocumentScanningComponent component = this;

        public Provider<DocumentScanner> documentScannerProvider;

        public Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

        public Provider utilsProvider;

        public Provider documentRepositoryProvider;

        public Provider documentCroppingConfigurationProvider;

        public Provider croppingViewModelProvider;

        /**
         * This is stored because each injection needs it. croppingScreenModule and commonModule
         * are used only in initialize().
         */
        public final ViewModelFactoryProvider viewModelModule;

        private DocumentScanningComponent(CroppingScreenFactory croppingScreenModule, ViewModelFactoryProvider viewModelModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;

            initialize(croppingScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * The repository and cropping configuration are DoubleCheck-wrapped, so each is produced
         * once per component and reused on later gets. All five providers must be assigned before
         * the last line passes them to CroppingScreenViewModelProvider.create.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final CroppingScreenFactory croppingScreenModule, final ViewModelFactoryProvider viewModelModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.documentRepositoryProvider = DoubleCheck.provider(DocumentRepositoryFactory.create(croppingScreenModule));
            this.documentCroppingConfigurationProvider = DoubleCheck.provider(DocumentCroppingConfigurationFactory.create(croppingScreenModule));
            this.documentScannerProvider = new DocumentScannerProvider(appComponent);
            this.documentQualityAnalyzerProvider = new DocumentQualityAnalyzerProvider(appComponent);
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            this.croppingViewModelProvider = CroppingScreenViewModelProvider.create(croppingScreenModule, documentRepositoryProvider, documentCroppingConfigurationProvider, documentScannerProvider, documentQualityAnalyzerProvider, utilsProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Returns the same holder after injecting a newly built factory.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * This is an immutable map whose only key is CroppingViewModel.class.
         */
        public final Map viewModelMap() {
            return Collections.singletonMap(CroppingViewModel.class, croppingViewModelProvider);
        }

        /**
         * A new factory is created on each call, and nothing is cached between injections.
         */
        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * Looks up the scanner from appComponent on every get(); a null result throws
         * NullPointerException.
         */
        public static final class DocumentScannerProvider implements Provider<DocumentScanner> {
            public final ScannerComponentDependencies appComponent;

            public DocumentScannerProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentScanner get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentScanner());
            }
        }

        /**
         * Uses the same uncached, null-checked pattern for the quality analyzer.
         */
        public static final class DocumentQualityAnalyzerProvider implements Provider<DocumentQualityAnalyzer> {
            public final ScannerComponentDependencies appComponent;

            public DocumentQualityAnalyzerProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentQualityAnalyzer get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentQualityAnalyzer());
            }
        }
    }
}
