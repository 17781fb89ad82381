/*
 * Builds the screen's dependency component once, has it inject a ViewModelHolder, then reads the
 * view model through that holder's factory, so the two remember calls must run before viewModel().
 * Two effects keyed on Unit collect uiEvents and introEvents for as long as the composable stays
 * in the composition. The same close mapping serves both the view's events and the intro events.
 */
package vinscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.events.CaptureEvent
import app.events.ErrorEvent
import app.injection.viewmodel.TorlaRixComponent
import app.scanner.di.VinScreenFactory
import camera.DetectedItem
import di.DaggerScannerComponentDependencies
import flow.CloseReason
import flow.Dismissed
import flow.LicenseInvalid
import flow.UserCancelled
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import results.UserCanceled
import torlarix.TorlaRixViewInternal
import torlarix.TorlaRixViewModel
import viewmodel.holder.ViewModelHolder

/**
 * The VIN screen as its Activity shows it: [TorlaRixViewInternal] over the view model the screen's
 * injector builds from [initialConfiguration]. Its results go to [onResult]; the scanner's error
 * (the licence refusal) closes it as LicenseInvalid, the user's leave as UserCancelled.
 */
@Composable
fun TorlaRixScreen(
    modifier: Modifier = Modifier,
    initialConfiguration: TorlaRixScreenConfiguration,
    onResult: (TorlaRixUiResult) -> Unit,
    onClose: (CloseReason) -> Unit,
) {
    val context = LocalContext.current
    val viewModelHolder = remember { ViewModelHolder() }
    // The remembered result is discarded; the block runs only on the first composition, so a later
    // initialConfiguration is not picked up. The !! throws NullPointerException when the facade
    // has no component.
    remember {
        TorlaRixComponent.builder()
            .dependencies(
                DaggerScannerComponentDependencies.builder()
                    .component(GalleroSdkFacade(context.applicationContext).component!!)
                    .build()
            )
            .torlaRixModule(VinScreenFactory(initialConfiguration))
            .build()
            .apply { injectViewModel(viewModelHolder) }
    }
    val viewModel: TorlaRixViewModel = viewModel(factory = viewModelHolder.factory)
    // ErrorEvent maps to LicenseInvalid, CaptureEvent and UserCanceled both map to UserCancelled,
    // and any other item is wrapped as Dismissed(item).
    val close: (DetectedItem) -> Unit = { item ->
        onClose(
            when (item) {
                ErrorEvent -> LicenseInvalid
                CaptureEvent, UserCanceled -> UserCancelled
                else -> Dismissed(item)
            }
        )
    }

    // The collectors start once and outlive recompositions, so they call through these holders to
    // reach the latest onResult and close.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentClose = rememberUpdatedState(close)
    LaunchedEffect(Unit) {
        viewModel.uiEvents.onEach { currentOnResult.value(it) }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        // Intro events that are not a DetectedItem are ignored.
        viewModel.introEvents.onEach { if (it is DetectedItem) currentClose.value(it) }.launchIn(this)
    }

    TorlaRixViewInternal(modifier = modifier, onEvent = close, viewModel = viewModel)
}
