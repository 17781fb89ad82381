/*
 * Shows the cropping screen for one document page, with the view models and image loading it
 * needs. It first builds a shared dependency graph from the SDK facade's component. A processing
 * component built on that graph fills two holders: one with a view model factory and one with an
 * image fetcher factory. The activity-scoped host view model comes from that factory. Child
 * screens get their own per-arguments factories through a composition local, and CroppingContent's
 * callbacks are passed on to the caller with the page's document and page UUIDs attached.
 */
package app.ui.cropping

import app.ui.components.LocalZoomScope
import app.ui.components.ZoomScope
import app.ui.compose.ImageFetcherFactoryHolder
import app.ui.compose.imageFetcherFactoryProvider
import viewmodel.holder.ViewModelInjector as ArgumentsViewModelFactory
import viewmodel.holder.injector as LocalViewModelInjector
import viewmodel.holder.ViewModelHolder
import app.injection.viewmodel.DocumentProcessingFactory
import app.injection.viewmodel.DocumentScanningFactory
import app.injection.viewmodel.ScannerComponentDependencies
import di.DaggerScannerComponentDependencies as ScannerDependenciesFactory
import app.injection.viewmodel.ScannerViewInjectorD
import app.scanner.di.CroppingScreenFactory
import app.scanner.di.DocumentCroppingViewModelFactory
import croppingscreen.CroppingContent
import app.docscanner.DocScannerHostViewModel
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.sdk.GalleroSdkFacade
import camera.DetectedItem
import base.BaseActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

/**
 * The default callbacks do nothing, so a caller that omits them gets no cropping result or finish
 * notification.
 */
@Composable
public fun CroppingView(
    modifier: Modifier = Modifier,
    configuration: CroppingConfiguration,
    onPageAction: (documentUuid: String, pageUuid: String) -> Unit = { _, _ -> },
    onError: (documentUuid: String, pageUuid: String, reason: DetectedItem) -> Unit = { _, _, _ -> },
) {
    val context: Context = LocalContext.current
    // Inside remember, so the dependency graph is built once per composition and not on each
    // recomposition; `component!!` throws if the facade returns no component.
    val dependencies: ScannerComponentDependencies = remember {
        ScannerDependenciesFactory.builder()
            .component(GalleroSdkFacade(context.getApplicationContext()).component!!)
            .build()
    }
    // Both holders start empty and are filled only by the inject calls in the remember block
    // below.
    val viewModelHolder: ViewModelHolder = remember { ViewModelHolder() }
    val imageFetcherFactoryHolder: ImageFetcherFactoryHolder = remember { ImageFetcherFactoryHolder() }
    // An ancestor must provide LocalDocumentNativeConfiguration, or the `!!` throws here.
    val documentConfig: DocumentNativeConfiguration = LocalDocumentNativeConfiguration.current!!

    // The remembered component is built once, and its inject calls fill both holders before
    // viewModelHolder.factory is read just after.
    val scannerViewInjector: ScannerViewInjectorD = remember {
        DocumentProcessingFactory.create()
            .setAppComponent(dependencies)
            .setGalleroModule(DocumentCroppingViewModelFactory(configuration, documentConfig))
            .build()
            .also {
                it.injectViewModel(viewModelHolder)
                it.injectImageFetcherFactory(imageFetcherFactoryHolder)
            }
    }
    // This factory comes from the processing component, so it carries the configuration and
    // documentConfig captured at first composition.
    val viewModelFactory: ViewModelProvider.Factory = viewModelHolder.factory
    // The cast throws ClassCastException if the context is not a BaseActivity; scoping to the
    // activity's store keeps one host view model across recompositions.
    val hostViewModel: DocScannerHostViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as BaseActivity,
        factory = viewModelFactory,
    )
    // Builds a view model factory per set of navigation arguments.
    val argumentsViewModelFactory: ArgumentsViewModelFactory = remember {
        // Each create call builds a fresh scanning component and a new holder, so every set of
        // arguments gets its own factory, all tied to the same hostViewModel.
        object : ArgumentsViewModelFactory {
            override fun create(arguments: Bundle): ViewModelProvider.Factory {
                val viewModelHolder: ViewModelHolder = ViewModelHolder()
                DocumentScanningFactory.create()
                    .setAppComponent(dependencies)
                    .setCroppingScreenModule(
                        CroppingScreenFactory(
                            arguments = arguments,
                            baseViewModel = hostViewModel,
                            configuration = configuration,
                            nativeConfiguration = documentConfig,
                        )
                    )
                    .build()
                    .injectViewModel(viewModelHolder)
                return viewModelHolder.factory
            }
        }
    }
    // The three locals are visible only inside CroppingContent and its children.
    CompositionLocalProvider(
        imageFetcherFactoryProvider provides imageFetcherFactoryHolder.imageFetcherFactory,
        LocalZoomScope provides ZoomScope(),
        LocalViewModelInjector provides argumentsViewModelFactory,
    ) {
        // A cropping result is passed to onError, and finishing is passed to onPageAction, both
        // tagged with configuration.documentUuid and configuration.pageUuid.
        CroppingContent(
            modifier = modifier,
            croppingResultCallback = { result: DetectedItem ->
                onError(configuration.documentUuid, configuration.pageUuid, result)
            },
            finishCallback = { onPageAction(configuration.documentUuid, configuration.pageUuid) },
            viewModel = hostViewModel,
        )
    }
}
