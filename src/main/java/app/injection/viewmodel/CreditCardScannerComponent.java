/*
 * Builds a ViewModelProvider.Factory that serves only CreditCardScannerViewModel, and injects it
 * into a ViewModelHolder. The Builder requires a CreditCardViewModelFactory and a
 * ScannerComponentDependencies, and defaults the ViewModelFactoryProvider and UtilsModule.
 * Construction runs initialize() once. It memoizes the two configurations made from the
 * CreditCardViewModelFactory and wraps the dependencies' scanner and Context in providers, then
 * combines them into one view model provider. Every injection reuses those providers inside a
 * newly built single-entry map and factory.
 */
package app.injection.viewmodel;

import app.creditcard.CreditCardScannerViewModel;
import app.scanner.di.CreditCardNativeConfigurationFactory;
import app.scanner.di.CreditCardScannerViewModelFactory;
import app.scanner.di.CreditCardScreenConfigurationFactory;
import app.scanner.di.CreditCardViewModelFactory;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.creditcard.CreditCardScanner;

import java.util.Collections;
import java.util.Map;

import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

/** Wires the credit card scanner screen's view model factory. */
public final class CreditCardScannerComponent {

    private CreditCardScannerComponent() {}

    /**
     * Starts with every input unset; creditCardModule() and dependencies() must be called before
     * build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Collects the inputs; public fields may also be assigned directly, and null optional fields
     * are defaulted by build().
     */
    public static final class Builder {
        public CreditCardViewModelFactory creditCardViewModelFactory;
        public ViewModelFactoryProvider viewModelFactoryProvider;
        public UtilsModule utilsModule;
        public ScannerComponentDependencies dependencies;

        /**
         * Forwards to the private constructor; the access argument from builder() is null.
         */
        public Builder(CreditCardScannerComponentAccess access) {
            this();
        }

        /**
         * Throws IllegalStateException if the CreditCardViewModelFactory is missing, before
         * creating defaults, or if dependencies are missing, after creating them.
         */
        public ViewInjectorC build() {
            Preconditions.checkBuilderRequirement(creditCardViewModelFactory, CreditCardViewModelFactory.class);
            // Only created when still null, so a directly assigned ViewModelFactoryProvider is
            // kept.
            if (viewModelFactoryProvider == null) {
                viewModelFactoryProvider = new ViewModelFactoryProvider();
            }
            if (utilsModule == null) {
                utilsModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, ScannerComponentDependencies.class);
            // Passes null as the access argument; the public constructor forwards everything but
            // that to the private one.
            return new CreditCardScannerComponentImpl(creditCardViewModelFactory, viewModelFactoryProvider, utilsModule, dependencies, null);
        }

        /**
         * Required input; passing null throws NullPointerException immediately.
         */
        public Builder creditCardModule(CreditCardViewModelFactory configuration) {
            creditCardViewModelFactory = (CreditCardViewModelFactory) Preconditions.checkNotNull(configuration);
            return this;
        }

        /**
         * Required input; null throws NullPointerException here instead of at build().
         */
        public Builder dependencies(ScannerComponentDependencies dependencies) {
            this.dependencies = (ScannerComponentDependencies) Preconditions.checkNotNull(dependencies);
            return this;
        }

        private Builder() {}
    }

    /**
     * Implements ViewInjectorC; initialize() sets the six provider fields once while the
     * constructor runs.
     */
    public static final class CreditCardScannerComponentImpl implements ViewInjectorC {
        public Provider configurationProvider;
        public Provider nativeConfigurationProvider;
        public Provider creditCardScannerProvider;
        public Provider utilsProvider;
        public Provider contextProvider;
        public Provider creditCardScannerViewModelProvider;
        public final CreditCardScannerComponentImpl creditCardScannerComponentImpl = this;
        /**
         * The only constructor argument kept in a field; viewModelFactory() needs it on every
         * injection.
         */
        public final ViewModelFactoryProvider viewModelFactoryProvider;

        public CreditCardScannerComponentImpl(CreditCardViewModelFactory creditCardViewModelFactory,
                ViewModelFactoryProvider viewModelFactoryProvider, UtilsModule utilsModule,
                ScannerComponentDependencies dependencies, CreditCardScannerComponentAccess access) {
            this(creditCardViewModelFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Injection entry point; the holder returned by the helper is not used.
         */
        @Override
        public void injectViewModel(ViewModelHolder viewModelHolder) {
            injectViewModelHolder(viewModelHolder);
        }

        public final void initialize(CreditCardViewModelFactory creditCardViewModelFactory,
                ViewModelFactoryProvider viewModelFactoryProvider, UtilsModule utilsModule,
                ScannerComponentDependencies dependencies) {
            // Memoized by DoubleCheck: the screen configuration is created on the first get() and
            // then reused for every CreditCardScannerViewModel this component creates.
            configurationProvider = DoubleCheck.provider(CreditCardScreenConfigurationFactory.create(creditCardViewModelFactory));
            nativeConfigurationProvider = DoubleCheck.provider(CreditCardNativeConfigurationFactory.create(creditCardViewModelFactory));
            // Unscoped: each get() calls dependencies.creditCardScanner() again.
            creditCardScannerProvider = new CreditCardScannerProvider(dependencies);
            utilsProvider = UtilsProviderFactory.create(utilsModule);
            contextProvider = new ContextProvider(dependencies);
            // Combines the factory, both configurations, the scanner, the utils and the Context
            // into the single view model provider.
            creditCardScannerViewModelProvider = CreditCardScannerViewModelFactory.create(creditCardViewModelFactory,
                    configurationProvider, nativeConfigurationProvider, creditCardScannerProvider, utilsProvider,
                    contextProvider);
        }

        /**
         * Puts a freshly built factory into the holder and returns that holder.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder viewModelHolder) {
            ViewModelHolderInjector.injectViewModelFactory(viewModelHolder, viewModelFactory());
            return viewModelHolder;
        }

        /**
         * Collections.singletonMap gives an immutable one-entry map, so this factory is built for
         * CreditCardScannerViewModel alone.
         */
        public final Map viewModelProviderMap() {
            return Collections.singletonMap(CreditCardScannerViewModel.class, creditCardScannerViewModelProvider);
        }

        /**
         * Creates a new factory object per call, over the same providers.
         */
        public final ViewModelProvider.Factory viewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelFactoryProvider, viewModelProviderMap());
        }

        /**
         * Sets the final field, then initialize() wires the providers.
         */
        private CreditCardScannerComponentImpl(CreditCardViewModelFactory creditCardViewModelFactory,
                ViewModelFactoryProvider viewModelFactoryProvider, UtilsModule utilsModule,
                ScannerComponentDependencies dependencies) {
            this.viewModelFactoryProvider = viewModelFactoryProvider;
            initialize(creditCardViewModelFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Exposes the dependencies' credit card scanner as a Provider.
         */
        public static final class CreditCardScannerProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public CreditCardScannerProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public CreditCardScanner get() {
                // Throws NullPointerException if the dependencies return null, at get() time, not
                // at build().
                return (CreditCardScanner) Preconditions.checkNotNullFromComponent(dependencies.creditCardScanner());
            }
        }

        /**
         * Context adapter, separate from the same-named classes in the other components.
         */
        public static final class ContextProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public ContextProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // Looks up the Context again on each call; null throws NullPointerException.
                return (Context) Preconditions.checkNotNullFromComponent(dependencies.provideContext());
            }
        }
    }
}
