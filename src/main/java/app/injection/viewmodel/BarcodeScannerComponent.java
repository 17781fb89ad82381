/*
 * Builds a ViewModelProvider.Factory that can create three barcode view model classes, and injects
 * it into a ViewModelHolder. The Builder needs a BarcodeScreenFactory and a
 * ScannerComponentDependencies, and fills in a default ViewModelFactoryProvider and UtilsModule.
 * build() constructs the implementation, whose constructor calls initialize() once to create every
 * provider. Each injectViewModel call builds a fresh class-to-provider map and factory over those
 * same providers. So the two memoized configuration providers are shared by every view model the
 * component creates, while the scanner and the Context are asked of the dependencies on each
 * get().
 */
package app.injection.viewmodel;

import app.scanner.di.BarcodeNativeConfigurationFactory;
import app.scanner.di.BarcodeScreenConfigurationFactory;
import app.scanner.di.BarcodeScreenFactory;
import app.scanner.di.BarcodeGalleryViewModelFactory;
import app.scanner.di.BarcodeScannerViewModelFactory;
import app.scanner.di.BarcodeSheetViewModelFactory;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;

import java.util.Map;

import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

/** Wires the barcode scanner screens' view model factory. */
public final class BarcodeScannerComponent {

    private BarcodeScannerComponent() {}

    /**
     * Returns a Builder with nothing set; the screen factory and the dependencies must both be
     * supplied before build(), or it throws.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Holds the inputs until build(). The fields are public, so they can also be assigned
     * directly, and the two optional ones are filled in only if still null when build() runs.
     */
    public static final class Builder {
        public BarcodeScreenFactory barcodeScreenFactory;
        public ViewModelFactoryProvider viewModelFactoryProvider;
        public UtilsModule utilsModule;
        public ScannerComponentDependencies dependencies;

        /**
         * Delegates to the private no-argument constructor; builder() passes null for the
         * argument.
         */
        public Builder(BarcodeScannerComponentAccess access) {
            this();
        }

        /**
         * Sets the required screen factory; a null argument throws NullPointerException here
         * rather than later at build().
         */
        public Builder barcodeModule(BarcodeScreenFactory configurationFactory) {
            barcodeScreenFactory = (BarcodeScreenFactory) Preconditions.checkNotNull(configurationFactory);
            return this;
        }

        /**
         * Checks run in order: a missing screen factory throws IllegalStateException before any
         * default is created, and missing dependencies throw after the defaults are filled in.
         * Calling build() twice gives two separate components that share the same builder inputs
         * and default objects.
         */
        public ViewInjectorA build() {
            Preconditions.checkBuilderRequirement(barcodeScreenFactory, BarcodeScreenFactory.class);
            // No setter exists for this field, so unless it is assigned directly, a new default
            // instance is created here.
            if (viewModelFactoryProvider == null) {
                viewModelFactoryProvider = new ViewModelFactoryProvider();
            }
            if (utilsModule == null) {
                utilsModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, ScannerComponentDependencies.class);
            // The trailing null goes to the access parameter of the public constructor, which
            // forwards to the private one.
            return new BarcodeScannerComponentImpl(barcodeScreenFactory, viewModelFactoryProvider, utilsModule, dependencies, null);
        }

        public Builder dependencies(ScannerComponentDependencies dependencies) {
            this.dependencies = (ScannerComponentDependencies) Preconditions.checkNotNull(dependencies);
            return this;
        }

        private Builder() {}
    }

    /**
     * Component returned by build(); all eight provider fields are set once by initialize() during
     * construction, and every injection reads them.
     */
    public static final class BarcodeScannerComponentImpl implements ViewInjectorA {
        public Provider configurationProvider;
        public Provider nativeConfigurationProvider;
        public Provider barcodeScannerProvider;
        public Provider utilsProvider;
        public Provider contextProvider;
        public Provider singleScanningViewModelProvider;
        public Provider multipleScanningViewModelProvider;
        public Provider findAndPickViewModelProvider;
        public final BarcodeScannerComponentImpl barcodeScannerComponentImpl = this;
        /**
         * Kept for viewModelFactory(); the other constructor arguments are used only inside
         * initialize() and are not stored.
         */
        public final ViewModelFactoryProvider viewModelFactoryProvider;

        public BarcodeScannerComponentImpl(BarcodeScreenFactory barcodeScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies, BarcodeScannerComponentAccess access) {
            this(barcodeScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Implements ViewInjectorA; the holder returned by injectViewModelHolder is discarded.
         */
        @Override
        public void injectViewModel(ViewModelHolder viewModelHolder) {
            injectViewModelHolder(viewModelHolder);
        }

        public final void initialize(BarcodeScreenFactory barcodeScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            // DoubleCheck memoizes, so the screen factory builds the configuration on the first
            // get(), and the same instance goes to all three view model providers.
            configurationProvider = DoubleCheck.provider(BarcodeScreenConfigurationFactory.create(barcodeScreenFactory));
            nativeConfigurationProvider = DoubleCheck.provider(BarcodeNativeConfigurationFactory.create(barcodeScreenFactory));
            // Not memoized: each get() asks the dependencies for the scanner again.
            barcodeScannerProvider = new BarcodeScannerProvider(dependencies);
            // Unscoped provider over the UtilsModule, which build() defaulted if it was not set.
            utilsProvider = UtilsProviderFactory.create(utilsModule);
            contextProvider = new ContextProvider(dependencies);
            // All three view model providers receive the same six inputs and differ only in
            // factory class. The map in viewModelProviderMap() decides which view model class each
            // one serves.
            singleScanningViewModelProvider = BarcodeGalleryViewModelFactory.create(barcodeScreenFactory, configurationProvider,
                    nativeConfigurationProvider, barcodeScannerProvider, utilsProvider, contextProvider);
            multipleScanningViewModelProvider = BarcodeSheetViewModelFactory.create(barcodeScreenFactory, configurationProvider,
                    nativeConfigurationProvider, barcodeScannerProvider, utilsProvider, contextProvider);
            findAndPickViewModelProvider = BarcodeScannerViewModelFactory.create(barcodeScreenFactory, configurationProvider,
                    nativeConfigurationProvider, barcodeScannerProvider, utilsProvider, contextProvider);
        }

        /**
         * Builds a new factory on every call, stores it in the holder through
         * ViewModelHolderInjector, and returns the same holder for chaining.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder viewModelHolder) {
            ViewModelHolderInjector.injectViewModelFactory(viewModelHolder, viewModelFactory());
            return viewModelHolder;
        }

        /**
         * Keys are view model classes and values are the providers from initialize(). MapBuilder
         * is sized for exactly these three entries. Relies on initialize() having run, which the
         * constructor guarantees.
         */
        public final Map viewModelProviderMap() {
            return MapBuilder.newMapBuilder(3).put(SingleScanningUseCaseViewModel.class, singleScanningViewModelProvider)
                    .put(MultipleScanningUseCaseViewModel.class, multipleScanningViewModelProvider)
                    .put(FindAndPickUseCaseViewModel.class, findAndPickViewModelProvider).build();
        }

        /**
         * Creates a new factory object on each call, but over the same provider instances, so
         * repeated injections share the memoized configurations.
         */
        public final ViewModelProvider.Factory viewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelFactoryProvider, viewModelProviderMap());
        }

        /**
         * Assigns the final field, then builds all providers; once this returns, the component is
         * fully wired.
         */
        private BarcodeScannerComponentImpl(BarcodeScreenFactory barcodeScreenFactory, ViewModelFactoryProvider viewModelFactoryProvider,
                UtilsModule utilsModule, ScannerComponentDependencies dependencies) {
            this.viewModelFactoryProvider = viewModelFactoryProvider;
            initialize(barcodeScreenFactory, viewModelFactoryProvider, utilsModule, dependencies);
        }

        /**
         * Adapts the dependencies' barcodeScanner() accessor to a Provider for the view model
         * factories.
         */
        public static final class BarcodeScannerProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public BarcodeScannerProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public BarcodeScanner get() {
                // checkNotNullFromComponent throws NullPointerException when the dependencies
                // return null, so a missing scanner shows up on the first get(), not at build().
                return (BarcodeScanner) Preconditions.checkNotNullFromComponent(dependencies.barcodeScanner());
            }
        }

        /**
         * Adapts provideContext() the same way; each component declares its own copy of this
         * class.
         */
        public static final class ContextProvider implements Provider {
            public final ScannerComponentDependencies dependencies;

            public ContextProvider(ScannerComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // A null from provideContext() throws NullPointerException at get() time.
                return (Context) Preconditions.checkNotNullFromComponent(dependencies.provideContext());
            }
        }
    }
}
