/*
 * Builds the extractor screen in three stages: a remembered injector fills a view-model holder,
 * the holder's factory creates the view model, and two effects pass its result and guidance
 * streams to the caller's lambdas.
 */
package documentdata.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.events.CaptureEvent
import app.events.ErrorEvent
import app.injection.viewmodel.DocumentDataExtractorFactory
import app.scanner.di.DataExtractorScreenFactory
import camera.DetectedItem
import config.NativeConfigHolder
import di.DaggerScannerComponentDependencies
import flow.CloseReason
import flow.Dismissed
import flow.LicenseInvalid
import flow.UserCancelled
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import results.UserCanceled
import viewmodel.holder.ViewModelHolder

/**
 * The document data extractor screen as its Activity shows it: [DocumentDataExtractorViewInternal]
 * over the view model the screen's injector builds from [configuration]. Each extraction result
 * goes to [onResult]; the scanner's error (the licence refusal) closes it as LicenseInvalid, the
 * user's leave as UserCancelled.
 */
@Composable
fun DocumentDataExtractorView(
    modifier: Modifier = Modifier,
    configuration: DocumentDataExtractorScreenConfiguration,
    onResult: (DocumentDataExtractorUiResult) -> Unit,
    onEvent: (CloseReason) -> Unit,
) {
    val context = LocalContext.current
    // Remembered so that the factory the injector stores in it survives recomposition.
    val viewModelHolder = remember { ViewModelHolder() }
    // Runs once per composition because remember has no keys, so a configuration passed later is
    // not picked up.
    remember {
        // The !! throws if the SDK facade's component is null.
        DocumentDataExtractorFactory.create()
            .setAppComponent(
                DaggerScannerComponentDependencies.builder()
                    .component(GalleroSdkFacade(context.applicationContext).component!!)
                    .build()
            )
            .setDataExtractorScreenModule(DataExtractorScreenFactory(configuration, NativeConfigHolder()))
            .build()
            .apply { injectViewModel(viewModelHolder) }
    }
    // Scoped to the nearest ViewModelStoreOwner, so the same view model comes back across
    // recompositions.
    val viewModel: DocumentDataExtractorViewModel = viewModel(factory = viewModelHolder.factory)
    val close: (DetectedItem) -> Unit = { item ->
        onEvent(
            when (item) {
                ErrorEvent -> LicenseInvalid
                CaptureEvent, UserCanceled -> UserCancelled
                else -> Dismissed(item)
            }
        )
    }

    // The effects are keyed on Unit and never restart, so they read the newest lambdas through
    // these states.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentClose = rememberUpdatedState(close)
    LaunchedEffect(Unit) {
        viewModel.resultEvents.onEach {
            // Each result event is repackaged from its status, document and cropped image.
            currentOnResult.value(DocumentDataExtractorUiResult(it.status, it.document, it.croppedImage))
        }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        // Only guidance events that are DetectedItems close the screen; any other event has no
        // effect.
        viewModel.guidanceEvents.onEach { if (it is DetectedItem) currentClose.value(it) }.launchIn(this)
    }

    // The inner view's actions go through the same mapping to a close reason.
    DocumentDataExtractorViewInternal(modifier = modifier, onAction = close, viewModel = viewModel)
}
