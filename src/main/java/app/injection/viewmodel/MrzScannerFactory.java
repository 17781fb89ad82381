/*
 * Builds the component that supplies MrzScannerViewModel for the MRZ scanning screen. build()
 * requires mrzScreenModule and appComponent, creates default view-model and utility modules when
 * they are absent, and constructs the component. The component's initialize() memoizes the screen
 * and native configurations and adds per-call adapters for the MrzScanner and the Context from
 * appComponent. injectViewModel then builds a factory over a one-entry map and passes it to
 * ViewModelHolderInjector.
 */
package app.injection.viewmodel;

import app.scanner.di.MrzNativeConfigurationFactory;
import app.scanner.di.MrzScannerViewModelFactory;
import di.MrzScreenConfigurationProvider;
import app.scanner.di.MrzScreenFactory;
import app.scanner.di.UtilsModule;
import app.scanner.di.UtilsProviderFactory;
import app.scanner.di.ViewModelFactoryProvider;
import app.scanner.di.ViewModelFactoryProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import app.mrz.scanner.MrzScannerViewModel;
import viewmodel.holder.ViewModelHolder;
import viewmodel.holder.ViewModelHolderInjector;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.mrz.MrzScanner;

import java.util.Collections;
import java.util.Map;

public final class MrzScannerFactory {
    private MrzScannerFactory() {}

    public static MrzScannerBuilder create() {
        return new MrzScannerBuilder();
    }

    public static final class MrzScannerBuilder {
        public MrzScreenFactory mrzScreenModule;
        public ViewModelFactoryProvider viewModelModule;
        public UtilsModule commonModule;
        public ScannerComponentDependencies appComponent;

        private MrzScannerBuilder() {}

        /**
         * mrzScreenModule is checked before appComponent, so if neither is set the
         * IllegalStateException names MrzScreenFactory. The defaults are saved in the builder, so
         * repeated builds share them.
         */
        public ViewInjectorE build() {
            Preconditions.checkBuilderRequirement(mrzScreenModule, MrzScreenFactory.class);
            if (viewModelModule == null) {
                viewModelModule = new ViewModelFactoryProvider();
            }
            if (commonModule == null) {
                commonModule = new UtilsModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, ScannerComponentDependencies.class);
            return new MrzScannerComponent(mrzScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * A null argument throws NullPointerException immediately; the builder is returned for
         * chaining.
         */
        public MrzScannerBuilder setMrzScreenModule(MrzScreenFactory mrzScreenModule) {
            this.mrzScreenModule = Preconditions.checkNotNull(mrzScreenModule);
            return this;
        }

        public MrzScannerBuilder setAppComponent(ScannerComponentDependencies appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    public static final class MrzScannerComponent implements ViewInjectorE {
        public final MrzScannerComponent component = this;

        public Provider<MrzScanner> mrzScannerProvider;

        public Provider utilsProvider;

        public Provider<Context> contextProvider;

        public Provider mrzNativeConfigurationProvider;

        public Provider mrzScreenConfigurationProvider;

        public Provider mrzScannerViewModelProvider;

        /**
         * This is retained for createViewModelFactory(); the screen and utility modules are used
         * only during wiring.
         */
        public final ViewModelFactoryProvider viewModelModule;

        private MrzScannerComponent(MrzScreenFactory mrzScreenModule, ViewModelFactoryProvider viewModelModule, UtilsModule commonModule, ScannerComponentDependencies appComponent) {
            this.viewModelModule = viewModelModule;

            initialize(mrzScreenModule, viewModelModule, commonModule, appComponent);
        }

        /**
         * The two configuration providers are DoubleCheck-wrapped and resolved once per component,
         * while the scanner and context adapters call appComponent each time. The view-model
         * provider on the last line takes all five, so it must stay after them.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final MrzScreenFactory mrzScreenModule, final ViewModelFactoryProvider viewModelModule, final UtilsModule commonModule, final ScannerComponentDependencies appComponent) {
            this.mrzScreenConfigurationProvider = DoubleCheck.provider(MrzScreenConfigurationProvider.create(mrzScreenModule));
            this.mrzNativeConfigurationProvider = DoubleCheck.provider(MrzNativeConfigurationFactory.create(mrzScreenModule));
            this.mrzScannerProvider = new MrzScannerProvider(appComponent);
            this.utilsProvider = UtilsProviderFactory.create(commonModule);
            this.contextProvider = new ContextProvider(appComponent);
            this.mrzScannerViewModelProvider = MrzScannerViewModelFactory.create(mrzScreenModule, mrzScreenConfigurationProvider, mrzNativeConfigurationProvider, mrzScannerProvider, utilsProvider, contextProvider);
        }

        @Override
        public void injectViewModel(ViewModelHolder target) {
            injectViewModelHolder(target);
        }

        /**
         * Injects a newly built factory and returns the same holder.
         */
        public final ViewModelHolder injectViewModelHolder(ViewModelHolder instance) {
            ViewModelHolderInjector.inject(instance, createViewModelFactory());
            return instance;
        }

        /**
         * This is an immutable map whose only key is MrzScannerViewModel.class.
         */
        public final Map viewModelMap() {
            return Collections.singletonMap(MrzScannerViewModel.class, mrzScannerViewModelProvider);
        }

        /**
         * A new factory and map are built for every injection.
         */
        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelFactoryProviderFactory.provideFactory(viewModelModule, viewModelMap());
        }

        /**
         * Asks appComponent for the scanner on each get(); a null result throws
         * NullPointerException.
         */
        public static final class MrzScannerProvider implements Provider<MrzScanner> {
            public final ScannerComponentDependencies appComponent;

            public MrzScannerProvider(ScannerComponentDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public MrzScanner get() {
                return Preconditions.checkNotNullFromComponent(appComponent.mrzScanner());
            }
        }

        /**
         * Uses the same uncached, null-checked lookup for the Context from provideContext().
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
