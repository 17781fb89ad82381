/*
 * Builds the credit card scanner's view model through two Dagger components and forwards the view
 * model's event streams to the caller. The SDK's component is wrapped in a dependencies component,
 * and the screen component builds on it with a view model factory made from the configuration and
 * the native configuration. Injecting into the holder fills in the factory that viewModel() then
 * uses. Two effects collect result events and capture events for as long as the composable stays
 * in composition.
 */
package screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.creditcard.CreditCardScannerViewInternal
import app.creditcard.CreditCardScannerViewModel
import app.detection.DetectedItem
import app.injection.viewmodel.CreditCardScannerComponent
import app.scanner.di.CreditCardViewModelFactory
import di.DaggerScannerComponentDependencies
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.ui_v2.creditcard.configuration.LocalCreditCardNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import viewmodel.holder.ViewModelHolder

/**
 * The credit card scanner screen's view: its view model comes from the screen's component over
 * the SDK's, each scanned card is reported to [onScanFinished] and each close reason (cancel, the
 * scanner's error) to [onCloseReasonChanged]; while [backEnabled], back goes to the screen.
 */
@Composable
fun CreditCardScannerView(
    modifier: Modifier = Modifier,
    configuration: CreditCardScannerScreenConfiguration,
    backEnabled: Boolean = true,
    onScanFinished: (CreditCardScannerUiResult) -> Unit = {},
    onCloseReasonChanged: (DetectedItem) -> Unit = {},
) {
    val context = LocalContext.current
    // remember has no keys, so this is built once per composition and is not rebuilt if the
    // context changes; the !! throws a NullPointerException when the facade's component is null.
    val componentDependencies = remember {
        DaggerScannerComponentDependencies.builder()
            .component(GalleroSdkFacade(context.applicationContext).component!!)
            .build()
    }
    val viewModelHolder = remember { ViewModelHolder() }
    val nativeConfiguration = LocalCreditCardNativeConfiguration.current
    // The built component is not kept: this block only makes injection into viewModelHolder happen
    // once, before its factory is read below, and later configuration changes do not reach that
    // factory.
    remember {
        CreditCardScannerComponent.builder()
            .dependencies(componentDependencies)
            .creditCardModule(CreditCardViewModelFactory(configuration, nativeConfiguration))
            .build()
            .also { it.injectViewModel(viewModelHolder) }
    }
    // viewModel() returns the view model already stored for this owner if there is one, so the
    // factory is used only to create the first instance.
    val viewModel: CreditCardScannerViewModel = viewModel(factory = viewModelHolder.factory)

    // The effects below outlive recompositions, so they read the callbacks through updated state
    // to call the latest lambdas without restarting.
    val currentOnScanFinished = rememberUpdatedState(onScanFinished)
    val currentOnCloseReasonChanged = rememberUpdatedState(onCloseReasonChanged)
    // Keyed on Unit, this runs once per entry into composition, and launchIn(this) cancels the
    // collection when the composable leaves.
    LaunchedEffect(Unit) {
        viewModel.resultEvents.onEach {
            currentOnScanFinished.value(CreditCardScannerUiResult(it.creditCard, it.scanningStatus))
        }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        viewModel.captureEvents.onEach { currentOnCloseReasonChanged.value(it) }.launchIn(this)
    }

    // The internal view gets the close callback as passed in this composition, while capture
    // events reach it through the updated state above.
    CreditCardScannerViewInternal(modifier, backEnabled, onCloseReasonChanged, viewModel)
}
