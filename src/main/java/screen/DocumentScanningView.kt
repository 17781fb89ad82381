/*
 * Wires the document scanning flow's dependency graph and hands it to the host view. A storage
 * component, built once over the SDK's component, the flow and the native configuration, injects
 * the host view model's factory and the image fetcher factory. A per-destination injector builds a
 * further component for each screen from the destination's arguments and the same host view model,
 * so every screen shares that host. The image fetcher factory, a zoom scope and the injector are
 * provided as composition locals to everything under DocumentScannerHostView, whose events are
 * mapped to close reasons.
 */
package screen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.docscanner.DocScannerHostViewModel2
import app.docscanner.DocumentScannerHostView
import app.injection.viewmodel.DocumentScanningExtendedFactory
import app.injection.viewmodel.DocumentStorageFactory
import app.scanner.di.DocumentScanningViewModelFactory
import app.scanner.di.DocumentScreenFactory
import app.ui.components.LocalZoomScope
import app.ui.components.ZoomScope
import app.ui.compose.ImageFetcherFactoryHolder
import app.ui.compose.imageFetcherFactoryProvider
import camera.DetectedItem
import common.CancelDueException
import common.SnappingTimeout
import common.UserCancel
import di.DaggerScannerComponentDependencies
import events.ErrorEvent
import events.TimeoutEvent
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import scannerflow.ForceCloseCallback
import viewmodel.holder.ViewModelHolder
import viewmodel.holder.ViewModelInjector
import viewmodel.holder.injector

/**
 * The document scanning flow's view: its host view model comes from the flow's storage component
 * over the SDK's, each destination's view model from the flow screens' component with the
 * destination's arguments. The saved document's uuid goes to [onDocumentUuid], the flow's end
 * (timeout, error, cancel or close) to [onCloseReason] as a close reason, and the host view model
 * to [onForceCloseAccess] so the Activity can close the flow from outside.
 */
@Composable
fun DocumentScanningView(
    modifier: Modifier = Modifier,
    config: DocumentScanningFlow,
    onDocumentUuid: (String) -> Unit = {},
    onCloseReason: (DetectedItem) -> Unit = {},
    onForceCloseAccess: (ForceCloseCallback) -> Unit = {},
) {
    val context = LocalContext.current
    val dependencies = remember {
        DaggerScannerComponentDependencies.builder()
            .component(GalleroSdkFacade(context.applicationContext).component!!)
            .build()
    }
    // Throws a NullPointerException unless an enclosing provider supplies a document native
    // configuration.
    val nativeConfiguration = LocalDocumentNativeConfiguration.current!!
    val viewModelHolder = remember { ViewModelHolder() }
    val imageFetcherFactoryHolder = remember { ImageFetcherFactoryHolder() }
    // The component itself is discarded; this block only makes both holders filled once, before
    // the host view model and the image fetcher factory are read below.
    remember {
        DocumentStorageFactory.create()
            .setAppComponent(dependencies)
            .setScanningModule(DocumentScanningViewModelFactory(config, nativeConfiguration))
            .build()
            .also {
                it.injectViewModel(viewModelHolder)
                it.injectImageFetcherFactory(imageFetcherFactoryHolder)
            }
    }
    val hostViewModel: DocScannerHostViewModel2 = viewModel(factory = viewModelHolder.factory)
    // Each destination gets its own screens' component over the destination's arguments.
    val screensInjector = remember {
        object : ViewModelInjector {
            /**
             * Each call builds a new component and holder, so each destination's factory is
             * independent, while all of them capture this composition's host view model and
             * configurations.
             */
            override fun create(arguments: Bundle): ViewModelProvider.Factory {
                val holder = ViewModelHolder()
                DocumentScanningExtendedFactory.create()
                    .setAppComponent(dependencies)
                    .setDocumentScreenModule(DocumentScreenFactory(arguments, hostViewModel, config, nativeConfiguration))
                    .build()
                    .injectViewModel(holder)
                return holder.factory
            }
        }
    }
    // Keyed on the host view model, the callback runs again only if a different instance is
    // returned, and it receives the host view model itself as the force close callback.
    LaunchedEffect(hostViewModel) { onForceCloseAccess(hostViewModel) }

    CompositionLocalProvider(
        imageFetcherFactoryProvider provides imageFetcherFactoryHolder.imageFetcherFactory,
        LocalZoomScope provides ZoomScope(),
        injector provides screensInjector,
    ) {
        DocumentScannerHostView(
            modifier = modifier,
            onItemDetected = { event ->
                onCloseReason(
                    when (event) {
                        // TimeoutEvent becomes SnappingTimeout, an ErrorEvent's error is wrapped
                        // in CancelDueException, and any other event, for example a plain close,
                        // becomes UserCancel.
                        TimeoutEvent -> SnappingTimeout
                        is ErrorEvent -> CancelDueException(event.error)
                        else -> UserCancel
                    }
                )
            },
            onUuidSaved = onDocumentUuid,
            hostViewModel = hostViewModel,
        )
    }
}
