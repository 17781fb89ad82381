/*
 * Collects the screens' dependencies and the screen's factory through chained setters, then
 * build() turns them into a TextPatternScannerInjector. That injector makes one view-model
 * provider from the factory, a configuration derived from the factory and three deferred
 * providers. On each injection it hands the holder a factory keyed by the
 * TextPatternScannerViewModel class. Both setters must run before build(); their order does not
 * matter, and a second call to either replaces the first value.
 */
package injection

import androidx.lifecycle.ViewModel
import app.injection.viewmodel.ScannerComponentDependencies
import app.injection.viewmodel.ViewInjectorK
import app.scanner.di.TextPatternScannerViewModelFactory
import app.scanner.di.TextPatternScreenConfigurationFactory
import app.scanner.di.TextPatternScreenFactory
import app.scanner.di.ViewModelFactoryProvider
import app.scanner.di.ViewModelFactoryProviderFactory
import app.textpattern.screen.TextPatternScannerViewModel
import dispatchers.DispatchersProvider
import javax.inject.Provider
import viewmodel.holder.ViewModelHolder
import viewmodel.holder.ViewModelHolderInjector

/**
 * Builds the text pattern screen's injector from the screens' dependencies and the screen's
 * factory; both are required.
 */
internal class ViewInjectorBuilder private constructor() {
    private var dependencies: ScannerComponentDependencies? = null
    private var factory: TextPatternScreenFactory? = null

    fun dependencies(dependencies: ScannerComponentDependencies) = apply { this.dependencies = dependencies }

    fun factory(factory: TextPatternScreenFactory) = apply { this.factory = factory }

    /**
     * The factory is checked first, so with neither value set the exception names the factory;
     * checkNotNull throws IllegalStateException with the given message.
     */
    fun build(): TextPatternScannerInjector = TextPatternScannerInjector(
        checkNotNull(factory) { "TextPatternScreenFactory must be set" },
        checkNotNull(dependencies) { "ScannerComponentDependencies must be set" }
    )

    companion object {
        @JvmStatic
        fun builder() = ViewInjectorBuilder()
    }
}

/** Gives a holder the factory of the text pattern screen's view model, built over the dependencies. */
internal class TextPatternScannerInjector(
    factory: TextPatternScreenFactory,
    dependencies: ScannerComponentDependencies,
) : ViewInjectorK {
    /**
     * Built once per injector; the lambdas run only when something asks these providers for a
     * value, so the scanner, dispatchers and context are fetched then, not here.
     */
    private val viewModelProvider = TextPatternScannerViewModelFactory.create(
        factory,
        TextPatternScreenConfigurationFactory.create(factory),
        Provider { dependencies.textPatternScanner() },
        Provider { DispatchersProvider() },
        Provider { dependencies.provideContext() },
    )

    override fun injectViewModel(viewModelHolder: ViewModelHolder) {
        val providers: Map<Class<out ViewModel>, Provider<ViewModel>> =
            mapOf(TextPatternScannerViewModel::class.java to viewModelProvider)
        ViewModelHolderInjector.inject(
            viewModelHolder,
            ViewModelFactoryProviderFactory.provideFactory(ViewModelFactoryProvider(), providers)
        )
    }

    /**
     * Same as injectViewModel under another name.
     */
    fun attach(viewModelHolder: ViewModelHolder) = injectViewModel(viewModelHolder)
}
