/*
 * Assembles a Dagger component that supplies view models for the document data extraction screen.
 * A caller gets a builder from create(), sets the screen module and the app dependencies, and
 * calls build(), which creates default view-model and utility modules and passes all four to the
 * component constructor. The constructor wires the providers once in initialize(). After that,
 * each injectViewModel call builds a new ViewModelProvider.Factory from a one-entry map keyed by
 * DocumentDataExtractorViewModel.class and hands it to ViewModelHolderInjector. The extractor and
 * the Context are fetched from the app dependencies on every get(), while the two screen
 * configurations are computed at most once per component.
 */
package app.injection.viewmodel;

import di.DataExtractorScreenConfigurationProvider;
import app.scanner.di.DataExtractorScreenFactory;
import di.DataExtractorScreenNativeConfigurationProvider;
import di.DocumentDataExtractorViewModelProvider;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import documentdata.screen.DocumentDataExtractorViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.documentdata.DocumentDataExtractor;

import java.util.Collections;
import java.util.Map;

public final class DocumentDataExtractorFactory {
    private DocumentDataExtractorFactory() {}

    /**
     * Each call returns a new, empty builder, so separate builders share no state.
     */
    public static DocumentDataExtractorBuilder create() {
        return new DocumentDataExtractorBuilder();
    }

    /**
     * dataExtractorScreenModule and appComponent must be set before build(). The other two fields
     * may stay null and then get default instances.
     */
    public static final class DocumentDataExtractorBuilder {
        public DataExtractorScreenFactory dataExtractorScreenModule;
        public ViewModelFactoryProvider viewModelModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private DocumentDataExtractorBuilder() {}

        /**
         * The checks run in field order, so a missing screen module throws IllegalStateException
         * before appComponent is looked at. The defaults are written back into the builder fields,
         * so a second build() reuses those module instances but still returns a new component.
         */
        public ViewInjectorF build() {
            Preconditions.checkBuilderRequirement(dataExtractorScreenModule, DataExtractorScreenFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new DocumentDataExtractorComponent(dataExtractorScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * A null argument throws NullPointerException here rather than at build(). The builder is
         * returned so calls can be chained.
         */
        public DocumentDataExtractorBuilder setDataExtractorScreenModule(DataExtractorScreenFactory dataExtractorScreenModule) {
            this.dataExtractorScreenModule = Preconditions.checkNotNull(dataExtractorScreenModule);
            return this;
        }

        public DocumentDataExtractorBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    public static final class DocumentDataExtractorComponent implements ViewInjectorF {
        public final DocumentDataExtractorComponent component = this;

        public Provider utilsProvider;

        public Provider<DocumentDataExtractor> documentDataExtractorProvider;

        public Provider<Context> contextProvider;

        public Provider configurationProvider;

        public Provider nativeConfigurationProvider;

        public Provider<DocumentDataExtractorViewModel> documentDataExtractorViewModelProvider;

        /**
         * This is kept as a field because createViewModelFactory() needs it at every injection.
         * The screen and utility modules are only used while wiring and are not stored.
         */
        public final ViewModelFactoryProvider viewModelModule;

        private DocumentDataExtractorComponent(DataExtractorScreenFactory dataExtractorScreenModule, ViewModelFactoryProvider viewModelModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;

            initialize(dataExtractorScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * The order of these assignments matters, because the last line reads all five providers
         * above it as arguments; moving it up would pass nulls. The DoubleCheck wrappers compute
         * each configuration on the first get() and reuse it for the life of this component.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final DataExtractorScreenFactory dataExtractorScreenModule, final ViewModelFactoryProvider viewModelModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.configurationProvider = DoubleCheck.provider(DataExtractorScreenConfigurationProvider.create(dataExtractorScreenModule));
            this.nativeConfigurationProvider = DoubleCheck.provider(DataExtractorScreenNativeConfigurationProvider.create(dataExtractorScreenModule));
            this.documentDataExtractorProvider = new DocumentDataExtractorProvider(appComponent);
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            this.contextProvider = new ContextProvider(appComponent);
            this.documentDataExtractorViewModelProvider = DocumentDataExtractorViewModelProvider.create(dataExtractorScreenModule, configurationProvider, nativeConfigurationProvider, documentDataExtractorProvider, utilsProvider, contextProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Each call builds a new factory, and with it a new map, instead of reusing one from an
         * earlier injection.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * This returns an immutable map with one entry, so a lookup for any other view-model class
         * finds nothing.
         */
        public final Map viewModelMap() {
            return Collections.singletonMap(DocumentDataExtractorViewModel.class, documentDataExtractorViewModelProvider);
        }

        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * This provider adapts the app dependency method and caches nothing: each get() asks
         * appComponent again, and a null result throws NullPointerException before it can reach
         * the view model.
         */
        public static final class DocumentDataExtractorProvider implements Provider<DocumentDataExtractor> {
            public final ScannerComponentDependencies appComponent;

            public DocumentDataExtractorProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentDataExtractor get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentDataExtractor());
            }
        }

        /**
         * This follows the same uncached pattern for the Context returned by provideContext().
         */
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
    }
}
