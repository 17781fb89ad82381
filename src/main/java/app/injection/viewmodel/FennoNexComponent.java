/*
 * Builds a ViewModelProvider.Factory for the check scanner view model and injects it into a
 * ViewModelHolder. The Builder requires a CheckScreenFactory and a ScannerComponentDependencies,
 * and defaults the ViewModelFactoryProvider and UtilsModule when null. The constructor runs
 * initialize(), which memoizes two configurations made from the CheckScreenFactory. It also adapts
 * the dependencies' fennoNex() and provideContext() into providers and feeds all of them into
 * FennoNexViewModelFactory. Each injection wraps that provider in a new single-entry map and
 * factory.
 */
package app.injection.viewmodel;

import app.checkscan.FennoNexViewModel;
import app.scanner.di.CheckNativeConfigurationFactory;
import app.scanner.di.FennoNexViewModelFactory;
import app.scanner.di.CheckScreenConfigurationFactory;
import app.scanner.di.CheckScreenFactory;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.check.FennoNex;

import java.util.Collections;
import java.util.Map;

import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

/** Wires the check scanner screen's view model factory. */
public final class FennoNexComponent {

    private FennoNexComponent() {}

    /**
     * Returns an empty Builder; checkModule() and dependencies() must both run before build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Inputs are public fields; build() defaults the two optional ones only when they are still
     * null.
     */
    public static final class Builder {
        public CheckScreenFactory checkScreenFactory;
        public ViewModelFactoryProvider viewModelFactoryProvider;
        public UtilsModule utilsModule;
        public ScannerComponentDependencies dependencies;

        /**
         * Chains to the private constructor; builder() supplies null here.
         */
        public Builder(FennoNexComponentAccess access) {
            this();
        }

        /**
         * A missing CheckScreenFactory throws IllegalStateException first; missing dependencies
         * throw only after the defaults are made.
         */
        public ViewInjectorB build() {
            Preconditions.checkBuilderRequirement(checkScreenFactory, CheckScreenFactory.class);
            if (viewModelFactoryProvider == null) {
                viewModelFactoryProvider = new ViewModelFactoryProvider();
            }
            if (utilsModule == null) {
                utilsModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, ScannerComponentDependencies.class);
            // The null fills the access parameter, which the public constructor does not forward.
            return new FennoNexComponentImpl(checkScreenFactory, viewModelFactoryProvider, utilsModule, dependencies, null);
        }

        /**
         * Stores the required CheckScreenFactory; null throws NullPointerException at once.
         */
        public Builder checkModule(CheckScreenFactory configurationFactory) {
            checkScreenFactory = (CheckScreenFactory) Preconditions.checkNotNull(configurationFactory);
            return this;
        }

        public Builder dependencies(ScannerComponentDependencies dependencies) {
            this.dependencies = (ScannerComponentDependencies) Preconditions.checkNotNull(dependencies);
            return this;
        }

        private Builder() {}
    }

    /**
     * Component returned as ViewInjectorB; its six provider fields are assigned once in
     * initialize() while it is constructed.
     */
    public static final class FennoNexComponentImpl implements ViewInjectorB {
        public Provider configurationProvider;
        public Provider nativeConfigurationProvider;
        public Provider fennoNexProvider;
        public Provider utilsProvider;
        public Provider contextProvider;
        public Provider fennoNexViewModelProvider;
        public final FennoNexComponentImpl fennoNexComponentImpl = this;
        /**
         * Retained because viewModelFactory() runs on each injection; the other inputs are
         * consumed in initialize().
         */
        public final ViewModelFactoryProvider viewModelFactoryProvider;

        public FennoNexComponentImpl(CheckScreenFactory checkScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies, FennoNexComponentAccess access) {
            this(checkScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Delegates to injectViewModelHolder and ignores its return value.
         */
        @Override
        public void injectViewModel(ViewModelHolder viewModelHolder) {
            injectViewModelHolder(viewModelHolder);
        }

        public final void initialize(CheckScreenFactory checkScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            // DoubleCheck makes the CheckScreenFactory build each configuration at most once, then
            // share it with every view model instance.
            configurationProvider = DoubleCheck.provider(CheckScreenConfigurationFactory.create(checkScreenFactory));
            nativeConfigurationProvider = DoubleCheck.provider(CheckNativeConfigurationFactory.create(checkScreenFactory));
            // Not memoized; each get() queries the dependencies for FennoNex again.
            fennoNexProvider = new FennoNexProvider(dependencies);
            utilsProvider = UtilsProviderFactory.create(utilsModule);
            contextProvider = new ContextProvider(dependencies);
            // The view model provider depends on all five providers above plus the
            // CheckScreenFactory, so they must be created first.
            fennoNexViewModelProvider = FennoNexViewModelFactory.create(checkScreenFactory, configurationProvider,
                    nativeConfigurationProvider, fennoNexProvider, utilsProvider, contextProvider);
        }

        /**
         * Each call builds and stores a new factory, then returns the holder it was given.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder viewModelHolder) {
            ViewModelHolderInjector.injectViewModelFactory(viewModelHolder, viewModelFactory());
            return viewModelHolder;
        }

        /**
         * Builds an immutable single-entry map from the view model class to its provider.
         */
        public final Map viewModelProviderMap() {
            // The factory can create only FennoNexViewModel.
            return Collections.singletonMap(FennoNexViewModel.class, fennoNexViewModelProvider);
        }

        /**
         * Wraps the kept ViewModelFactoryProvider and the new map into a fresh factory.
         */
        public final ViewModelProvider.Factory viewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelFactoryProvider, viewModelProviderMap());
        }

        /**
         * Assigns the final field, then initializes every provider.
         */
        private FennoNexComponentImpl(CheckScreenFactory checkScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            this.viewModelFactoryProvider = viewModelFactoryProvider;
            initialize(checkScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Adapter from dependencies.fennoNex() to Provider.
         */
        public static final class FennoNexProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public FennoNexProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public FennoNex get() {
                // A null result throws NullPointerException when get() is called.
                return (FennoNex) Preconditions.checkNotNullFromComponent(dependencies.fennoNex());
            }
        }

        /**
         * Per-component Context adapter over provideContext().
         */
        public static final class ContextProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public ContextProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // Fetches the Context anew on each call; null throws NullPointerException.
                return (Context) Preconditions.checkNotNullFromComponent(dependencies.provideContext());
            }
        }
    }
}
