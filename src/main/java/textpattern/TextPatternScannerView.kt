/*
 * Hosts a text-pattern scanner screen and relays its output to the caller's callbacks. The
 * remembered objects are created in a fixed order: the dependency component comes first, then the
 * injector attaches itself to the holder, and then the view model is fetched from the holder's
 * factory. Two effects, started once, collect the view model's scan results and capture events for
 * as long as this composable stays in composition.
 */
package textpattern

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import camera.DetectedItem
import di.DaggerScannerComponentDependencies
import injection.ViewInjectorBuilder
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.scanner.di.TextPatternScreenFactory
import app.textpattern.screen.TextPatternScannerViewInternal
import app.textpattern.screen.TextPatternScannerViewModel
import viewmodel.holder.ViewModelHolder

@Composable
fun TextPatternScannerView(
    modifier: Modifier = Modifier,
    configuration: TextPatternScannerScreenConfiguration,
    enabled: Boolean = true,
    onResult: (TextPatternScannerUiResult) -> Unit = {},
    onDismiss: (DetectedItem) -> Unit = {},
) {
    val context = LocalContext.current
    // Requires the SDK facade to expose a component, because the !! operator throws if it is null;
    // the result is remembered, so it is built only once.
    val dependencies = remember {
        DaggerScannerComponentDependencies.builder()
            .component(GalleroSdkFacade(context.applicationContext).component!!)
            .build()
    }

    val viewModelHolder = remember {
        ViewModelHolder()
    }
    // Builds the screen's injector and fills the holder with its view model factory.
    val viewInjector = remember {
        ViewInjectorBuilder.builder()
            .dependencies(dependencies)
            .factory(TextPatternScreenFactory(configuration))
            .build()
            .apply {
                attach(viewModelHolder)
            }
    }
    // This must run after the injector block above, since attach is what fills the holder's
    // factory that injectViewModel reads.
    val viewModel = injectViewModel(configuration, viewModelHolder)

    val currentOnResult = rememberUpdatedState(onResult)
    // With a Unit key the effect never restarts, so it reads the latest onResult through state.
    LaunchedEffect(Unit) {
        // Each scan result is copied field by field (raw text, word boxes, symbol boxes and
        // confidence) into the public result type.
        viewModel.scanResults.onEach {
            currentOnResult.value(
                TextPatternScannerUiResult(
                    rawText = it.rawText,
                    wordBoxes = it.wordBoxes,
                    symbolBoxes = it.symbolBoxes,
                    confidence = it.confidence
                )
            )
        }.launchIn(this)
    }

    val currentOnDismiss = rememberUpdatedState(onDismiss)
    LaunchedEffect(Unit) {
        viewModel.captureEvents.onEach {
            currentOnDismiss.value(it)
        }.launchIn(this)
    }

    TextPatternScannerViewInternal(
        modifier,
        enabled,
        onDismiss,
        viewModel,
    )
}

@Composable
fun injectViewModel(
    configuration: TextPatternScannerScreenConfiguration,
    viewModelHolder: ViewModelHolder
): TextPatternScannerViewModel {
    // The factory is only used when no view model exists yet for the current ViewModelStoreOwner;
    // after that, viewModel returns the stored instance.
    val factory = viewModelHolder.factory
    return viewModel(factory = factory)
}
