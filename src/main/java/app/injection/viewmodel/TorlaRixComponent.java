/*
 * Builds a ViewModelProvider.Factory for TorlaRixViewModel and injects it into a ViewModelHolder.
 * The Builder requires a VinScreenFactory and a ScannerComponentDependencies, and defaults the
 * ViewModelFactoryProvider and UtilsModule when unset. The constructor calls initialize(), which
 * memoizes one screen configuration, with no native configuration as the other components have. It
 * then wraps the dependencies' torlaRix() and Context accessors and passes them with the utils to
 * TorlaRixViewModelFactory. Every injection builds a new one-entry map and factory around that
 * single provider.
 */
package app.injection.viewmodel;

import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import app.scanner.di.TorlaRixViewModelFactory;
import app.scanner.di.VinScreenConfigurationFactory;
import app.scanner.di.VinScreenFactory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.vin.TorlaRix;

import java.util.Collections;
import java.util.Map;

import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;
import torlarix.TorlaRixViewModel;

/** Wires the VIN scanner screen's view model factory. */
public final class TorlaRixComponent {

    private TorlaRixComponent() {}

    /**
     * Returns a Builder with no inputs; torlaRixModule() and dependencies() are both required.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Public input fields; build() fills only the optional ones and only when null.
     */
    public static final class Builder {
        public VinScreenFactory vinScreenFactory;
        public ViewModelFactoryProvider viewModelFactoryProvider;
        public UtilsModule utilsModule;
        public ScannerComponentDependencies dependencies;

        /**
         * Forwards to the private constructor; builder() passes null.
         */
        public Builder(TorlaRixComponentAccess access) {
            this();
        }

        /**
         * Missing VinScreenFactory throws IllegalStateException before any defaults are created,
         * and missing dependencies throw after them.
         */
        public ViewInjectorJ build() {
            Preconditions.checkBuilderRequirement(vinScreenFactory, VinScreenFactory.class);
            if (viewModelFactoryProvider == null) {
                viewModelFactoryProvider = new ViewModelFactoryProvider();
            }
            if (utilsModule == null) {
                utilsModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, ScannerComponentDependencies.class);
            // The final null is the unforwarded access argument.
            return new TorlaRixComponentImpl(vinScreenFactory, viewModelFactoryProvider, utilsModule, dependencies, null);
        }

        /**
         * Required; a null argument fails here with NullPointerException.
         */
        public Builder dependencies(ScannerComponentDependencies dependencies) {
            this.dependencies = (ScannerComponentDependencies) Preconditions.checkNotNull(dependencies);
            return this;
        }

        /**
         * Stores the required VinScreenFactory; null throws NullPointerException immediately.
         */
        public Builder torlaRixModule(VinScreenFactory configuration) {
            vinScreenFactory = (VinScreenFactory) Preconditions.checkNotNull(configuration);
            return this;
        }

        private Builder() {}
    }

    /**
     * Returned as ViewInjectorJ; the five provider fields are assigned once during construction.
     */
    public static final class TorlaRixComponentImpl implements ViewInjectorJ {
        public Provider configurationProvider;
        public Provider torlaRixProvider;
        public Provider utilsProvider;
        public Provider contextProvider;
        public Provider viewModelProvider;
        public final TorlaRixComponentImpl torlaRixComponentImpl = this;
        /**
         * Only the factory provider is kept; the other inputs are used up by initialize().
         */
        public final ViewModelFactoryProvider viewModelFactoryProvider;

        public TorlaRixComponentImpl(VinScreenFactory vinScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies, TorlaRixComponentAccess access) {
            this(vinScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Delegates to injectViewModelHolder, discarding the returned holder.
         */
        @Override
        public void injectViewModel(ViewModelHolder viewModelHolder) {
            injectViewModelHolder(viewModelHolder);
        }

        public final void initialize(VinScreenFactory vinScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            // The single memoized configuration, built by the VinScreenFactory on the first get().
            configurationProvider = DoubleCheck.provider(VinScreenConfigurationFactory.create(vinScreenFactory));
            // Unmemoized: each get() calls dependencies.torlaRix() again.
            torlaRixProvider = new TorlaRixProvider(dependencies);
            utilsProvider = UtilsProviderFactory.create(utilsModule);
            contextProvider = new ContextProvider(dependencies);
            // Five inputs, one fewer than the other components, because there is no native
            // configuration.
            viewModelProvider = TorlaRixViewModelFactory.create(vinScreenFactory, configurationProvider, torlaRixProvider,
                    utilsProvider, contextProvider);
        }

        /**
         * Stores a newly created factory in the holder and returns the holder.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder viewModelHolder) {
            ViewModelHolderInjector.injectViewModelFactory(viewModelHolder, viewModelFactory());
            return viewModelHolder;
        }

        /**
         * Immutable singleton map from TorlaRixViewModel to the provider set in initialize().
         */
        public final Map viewModelProviderMap() {
            // The factory can create only TorlaRixViewModel, since no other view model class is
            // in the map.
            return Collections.singletonMap(TorlaRixViewModel.class, viewModelProvider);
        }

        /**
         * A fresh factory each call, built over the same memoized configuration provider.
         */
        public final ViewModelProvider.Factory viewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelFactoryProvider, viewModelProviderMap());
        }

        /**
         * Sets the final field before initialize() creates the providers.
         */
        private TorlaRixComponentImpl(VinScreenFactory vinScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            this.viewModelFactoryProvider = viewModelFactoryProvider;
            initialize(vinScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Turns dependencies.torlaRix() into a Provider.
         */
        public static final class TorlaRixProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public TorlaRixProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public TorlaRix get() {
                // Null from the dependencies throws NullPointerException at get().
                return (TorlaRix) Preconditions.checkNotNullFromComponent(dependencies.torlaRix());
            }
        }

        /**
         * Local Context adapter, same shape as in the other components.
         */
        public static final class ContextProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public ContextProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // Queries the Context on every call; null throws NullPointerException.
                return (Context) Preconditions.checkNotNullFromComponent(dependencies.provideContext());
            }
        }
    }
}
