/*
 * Composable MRZ scanner screen that sets up dependency injection, obtains a view model and
 * forwards its event flows to caller callbacks. An SDK-level component is wrapped into a scanner
 * dependency component. That component builds a screen component, which receives a
 * ViewModelHolder, and the holder's factory then yields the MrzScannerViewModel. Result events
 * become MrzScannerUiResult values for onResult, reset events go to onDetected, and
 * MrzScannerViewInternal renders the view model.
 */
package app.resources2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.detection.DetectedItem
import app.injection.viewmodel.MrzScannerFactory
import app.injection.viewmodel.ViewInjectorE
import app.injection.viewmodel.ScannerComponentDependencies
import di.DaggerScannerComponentDependencies
import app.mrz.scanner.MrzScannerViewInternal
import app.mrz.scanner.MrzScannerViewModel
import app.scanner.di.MrzScreenFactory
import viewmodel.holder.ViewModelHolder
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.mrz.configuration.LocalMrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun MrzScannerView(
    modifier: Modifier = Modifier,
    configuration: MrzScannerScreenConfiguration,
    guidanceVisible: Boolean = true,
    onResult: (MrzScannerUiResult) -> Unit = {},
    onDetected: (DetectedItem) -> Unit = {},
) {

    val context = LocalContext.current

    val component: ScannerComponentDependencies = remember {
        // Built once per composition, and the !! throws if the SDK facade has no component yet.
        DaggerScannerComponentDependencies.builder().component(
            GalleroSdkFacade(context.applicationContext).component!!
        ).build()
    }

    val injectedViewModelHolder = remember { ViewModelHolder() }

    val mrzNativeConfiguration = LocalMrzNativeConfiguration.current

    // The holder is handed to the built component here, before the view model lookup on the next
    // step reads holder.factory, so this order must be kept.
    val mrzComponent: ViewInjectorE = remember {
        MrzScannerFactory.create()
            .setAppComponent(component)
            .setMrzScreenModule(MrzScreenFactory(configuration, mrzNativeConfiguration))
            .build().apply {
                injectViewModel(injectedViewModelHolder)
            }
    }

    val vm = injectViewModel(configuration, injectedViewModelHolder)

    // rememberUpdatedState lets the collectors, launched only once below, call the newest
    // callbacks without being restarted.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnDetected = rememberUpdatedState(onDetected)
    // Keyed on Unit, so each flow is collected for the composable's whole lifetime and cancelled
    // when it leaves composition.
    LaunchedEffect(Unit) {
        vm.resultEvents.onEach {
            currentOnResult.value(MrzScannerUiResult(it.rawMRZ, it.document))
        }.launchIn(this)
    }

    LaunchedEffect(Unit) {
        vm.resetEvents.onEach {
            currentOnDetected.value(it)
        }.launchIn(this)
    }

    MrzScannerViewInternal(
        modifier = modifier,
        onItemDetected = onDetected,
        viewModel = vm
    )
}

/**
 * Resolves the view model through holder.factory, so the holder must already carry a factory when
 * this runs.
 */
@Composable
fun injectViewModel(
    configuration: MrzScannerScreenConfiguration,
    holder: ViewModelHolder
): MrzScannerViewModel = viewModel(
    factory = holder.factory
)
