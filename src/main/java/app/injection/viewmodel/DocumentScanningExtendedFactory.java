/*
 * Wires one component that can supply five view models for the document scanning screens: capture,
 * acknowledgement, page reordering, cropping and review. After build() checks the required
 * documentScreenModule and appComponent, initialize() creates three memoized providers from the
 * screen module plus uncached adapters over the app dependencies. The two configuration providers
 * are passed to every view model, and argumentsProvider goes to all of them except reordering.
 * Each injectViewModel call builds a five-entry map from view-model class to provider and hands
 * the resulting factory to ViewModelHolderInjector.
 */
package app.injection.viewmodel;

import app.acknowledgement.AcknowledgementViewModel;
import analytics2.AnalyticsTracker;
import app.crop.CroppingViewModel;
import di.AcknowledgementViewModelProvider;
import di.ArgumentsProvider;
import di.CroppingFlowViewModelProvider;
import di.DocumentCaptureViewModelProvider;
import app.scanner.di.DocumentScreenFactory;
import di.ReorderPagesViewModelProvider;
import di.ReviewViewModelProvider;
import di.ScreenConfigurationProvider;
import di.ScreenNativeConfigurationProvider;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import document.reorder.ReorderPagesViewModel;
import app.review.ReviewViewModel;
import app.scan.document.DocumentCaptureViewModel;
import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

import java.util.Map;

public final class DocumentScanningExtendedFactory {
    private DocumentScanningExtendedFactory() {}

    public static DocumentScanningExtendedBuilder create() {
        return new DocumentScanningExtendedBuilder();
    }

    public static final class DocumentScanningExtendedBuilder {
        public DocumentScreenFactory documentScreenModule;
        public ViewModelFactoryProvider viewModelModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private DocumentScanningExtendedBuilder() {}

        /**
         * documentScreenModule is checked first, then appComponent, and either one throws
         * IllegalStateException if unset. viewModelModule and commonModule get new default
         * instances that are written back to the builder. The result is typed as ViewInjectorG,
         * the same type that DocumentScanningFactory returns.
         */
        public ViewInjectorG build() {
            Preconditions.checkBuilderRequirement(documentScreenModule, DocumentScreenFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new DocumentScanningExtendedComponent(documentScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * Null is rejected here immediately. Assigning the public field directly would delay the
         * failure until build().
         */
        public DocumentScanningExtendedBuilder setDocumentScreenModule(DocumentScreenFactory documentScreenModule) {
            this.documentScreenModule = Preconditions.checkNotNull(documentScreenModule);
            return this;
        }

        public DocumentScanningExtendedBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Every provider is created once in initialize() and shared by the five view-model providers,
     * which are not themselves wrapped in DoubleCheck.
     */
    public static final class DocumentScanningExtendedComponent implements ViewInjectorG {
        public final DocumentScanningExtendedComponent component = this;

        public Provider utilsProvider;

        public Provider<Context> contextProvider;

        public Provider<DocumentScanner> documentScannerProvider;

        public Provider<AnalyticsTracker> analyticsTrackerProvider;

        public Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

        public Provider<FileIOProcessor> fileIOProcessorProvider;

        public Provider argumentsProvider;

        public Provider<DocumentCaptureViewModel> documentCaptureViewModelProvider;

        public Provider screenConfigurationProvider;

        public Provider screenNativeConfigurationProvider;

        public Provider<AcknowledgementViewModel> acknowledgementViewModelProvider;

        public Provider<ReorderPagesViewModel> reorderPagesViewModelProvider;

        public Provider<CroppingViewModel> croppingViewModelProvider;

        public Provider<ReviewViewModel> reviewViewModelProvider;

        /**
         * Only this module is stored, because createViewModelFactory() needs it at each injection.
         * documentScreenModule and commonModule are used only while wiring.
         */
        public final ViewModelFactoryProvider viewModelModule;

        private DocumentScanningExtendedComponent(DocumentScreenFactory documentScreenModule, ViewModelFactoryProvider viewModelModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;

            initialize(documentScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * The order matters: each create() call must come after every provider it takes. For
         * example, fileIOProcessorProvider is assigned just before the review view model, its only
         * consumer, and moving that line below would pass null. screenConfigurationProvider,
         * screenNativeConfigurationProvider and argumentsProvider are DoubleCheck-wrapped, so each
         * value is computed once and the same instance goes to every view model that takes it.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final DocumentScreenFactory documentScreenModule, final ViewModelFactoryProvider viewModelModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.screenConfigurationProvider = DoubleCheck.provider(ScreenConfigurationProvider.create(documentScreenModule));
            this.screenNativeConfigurationProvider = DoubleCheck.provider(ScreenNativeConfigurationProvider.create(documentScreenModule));
            this.documentScannerProvider = new DocumentScannerProvider(appComponent);
            this.documentQualityAnalyzerProvider = new DocumentQualityAnalyzerProvider(appComponent);
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            // Provider supplies the AnalyticsTracker. Only the capture and
            // acknowledgement view models take it.
            this.analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
            this.contextProvider = new ContextProvider(appComponent);
            // argumentsProvider is memoized and passed to the capture, acknowledgement, cropping
            // and review view models, but not to reordering.
            this.argumentsProvider = DoubleCheck.provider(ArgumentsProvider.create(documentScreenModule));
            // The capture view model takes the most inputs, nine in total: it is the only one that
            // gets contextProvider as well as the scanner, analyzer and analytics providers.
            this.documentCaptureViewModelProvider = DocumentCaptureViewModelProvider.create(documentScreenModule, screenConfigurationProvider, screenNativeConfigurationProvider, documentScannerProvider, documentQualityAnalyzerProvider, utilsProvider, analyticsTrackerProvider, contextProvider, argumentsProvider);
            this.acknowledgementViewModelProvider = AcknowledgementViewModelProvider.create(documentScreenModule, screenConfigurationProvider, screenNativeConfigurationProvider, utilsProvider, analyticsTrackerProvider, argumentsProvider);
            // Reordering takes only the screen module, the two configurations and the utilities,
            // and no app-level service.
            this.reorderPagesViewModelProvider = ReorderPagesViewModelProvider.create(documentScreenModule, screenConfigurationProvider, screenNativeConfigurationProvider, utilsProvider);
            // Cropping gets the same scanner and quality analyzer providers as capture, but no
            // analytics or context.
            this.croppingViewModelProvider = CroppingFlowViewModelProvider.create(documentScreenModule, screenConfigurationProvider, screenNativeConfigurationProvider, documentScannerProvider, documentQualityAnalyzerProvider, utilsProvider, argumentsProvider);
            this.fileIOProcessorProvider = new FileIOProcessorProvider(appComponent);
            this.reviewViewModelProvider = ReviewViewModelProvider.create(documentScreenModule, screenConfigurationProvider, screenNativeConfigurationProvider, utilsProvider, fileIOProcessorProvider, argumentsProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Each injection builds a new map and a new factory.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * The size passed to MapBuilder matches the five entries put here, and each view-model
         * class maps to its own provider; for example, a request for ReviewViewModel.class finds
         * reviewViewModelProvider. To add a view model, add a provider field, wire it in
         * initialize(), and add a put here.
         */
        public final Map viewModelMap() {
            return MapBuilder.newMapBuilder(5).put(DocumentCaptureViewModel.class, documentCaptureViewModelProvider).put(AcknowledgementViewModel.class, acknowledgementViewModelProvider).put(ReorderPagesViewModel.class, reorderPagesViewModelProvider).put(CroppingViewModel.class, croppingViewModelProvider).put(ReviewViewModel.class, reviewViewModelProvider).build();
        }

        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * Each nested provider below forwards one appComponent accessor on every get(), caches
         * nothing, and throws NullPointerException when the accessor returns null.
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

        /**
         * The value comes from the imageProcessingResult() accessor, whose return must be an
         * AnalyticsTracker; a null result throws.
         */
        public static final class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
            public final ScannerComponentDependencies appComponent;

            public AnalyticsTrackerProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public AnalyticsTracker get() {
                return Preconditions.checkNotNullFromComponent(appComponent.imageProcessingResult());
            }
        }

        public static final class ContextProvider implements Provider<Context> {
            public final ScannerComponentDependencies appComponent;

            public ContextProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(appComponent.provideContext());
            }
        }

        /**
         * This provider feeds only the review view model's provider.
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
