/*
 * Shows a Compose barcode scanner screen. It builds dependency-injection components from the SDK
 * facade, has them inject a view model factory into a holder, then picks the view model class from
 * the configured scanning use case. That view model is handed to the caller as a force-close
 * callback, its result flow is routed to the callbacks, and it is passed to the internal view for
 * drawing. The injection block must run before injectViewModel reads holder.factory, and the order
 * of statements here makes sure of that.
 */
@file:JvmName("BarcodeScannerViewKt")

package io.gallero.sdk.ui_v2.barcode

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.injection.viewmodel.BarcodeScannerComponent
import di.DaggerScannerComponentDependencies
import app.injection.viewmodel.ScannerComponentDependencies
import viewmodel.holder.UiResult
import viewmodel.holder.ViewModelHolder
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import scannerflow.CloseReason
import scannerflow.ForceCloseCallback
import app.scanner.di.BarcodeScreenFactory

@Composable
fun BarcodeScannerView(
  modifier: Modifier = Modifier.fillMaxSize(),
  configuration: BarcodeScannerScreenConfiguration,
  enabled: Boolean = true,
  onFinish: (BarcodeScannerUiResult) -> Unit = {},
  terminateCondition: (CloseReason) -> Unit = {},
  setForceCloseCallbackRef: (ForceCloseCallback) -> Unit = {},
) {
  val localContext: Context = LocalContext.current
  // Remembered with no keys, so it is built once per composition; the !! throws
  // NullPointerException if the facade's component is null.
  val scannerComponentDependencies: ScannerComponentDependencies = remember {
    DaggerScannerComponentDependencies.builder()
      .component(GalleroSdkFacade(localContext.applicationContext).component!!)
      .build()
  }
  // Remembered so the injected factory stays on the same holder object across recompositions.
  val holder: ViewModelHolder = remember { ViewModelHolder() }
  // Read on every recomposition, but the keyless remember below only uses the first value, as it
  // does with configuration.
  val barcodeNativeConfiguration: BarcodeNativeConfiguration = LocalBarcodeNativeConfiguration.current
  // Builds the screen component once and injects the view model factory into the holder
  remember {
    val viewInjector = BarcodeScannerComponent.builder()
      .dependencies(scannerComponentDependencies)
      .barcodeModule(BarcodeScreenFactory(configuration, barcodeNativeConfiguration))
      .build()
    viewInjector.injectViewModel(holder)
    viewInjector
  }
  // The view model class depends on configuration.useCase, and all branches share the factory
  // injected above.
  val baseBarcodeViewModel: BaseBarcodeViewModel = injectViewModel(configuration, holder)
  // Keyed on Unit, so this runs once; a callback passed in a later recomposition is never
  // called.
  LaunchedEffect(Unit) {
    // The view model is passed as the ForceCloseCallback, so the caller can close the screen
    // through it.
    setForceCloseCallbackRef(baseBarcodeViewModel)
  }
  val currentOnFinish = rememberUpdatedState(onFinish)
  val currentTerminateCondition = rememberUpdatedState(terminateCondition)
  // Routes detection and final result events to the matching callbacks
  LaunchedEffect(Unit) {
    // The collection is tied to this composition and stops when it leaves. It reads the latest
    // onFinish and terminateCondition lambdas, and ignores other event types.
    baseBarcodeViewModel.resultFlow
      .onEach { event ->
        val value = if (event is UiResult.Success) event.value else (event as UiResult.Failure).value
        if (value is BarcodeScannerUiResult) {
          currentOnFinish.value(value)
        } else if (value is CloseReason) {
          currentTerminateCondition.value(value)
        }
      }
      .launchIn(this)
  }
  // terminateCondition goes in as the raw lambda from this composition, not through the
  // updated-state holder used for the flow.
  BarcodeScannerViewInternal(
    modifier,
    enabled,
    terminateCondition,
    baseBarcodeViewModel,
  )
}

/**
 * viewModel() looks the instance up by class in the current ViewModelStoreOwner, so one instance
 * per use-case class is kept across recompositions.
 */
@Composable
private fun injectViewModel(
  configuration: BarcodeScannerScreenConfiguration,
  holder: ViewModelHolder,
): BaseBarcodeViewModel {
  val useCase = configuration.useCase
  val model: BaseBarcodeViewModel = when (useCase) {
    is MultipleScanningMode -> {
      val factory: ViewModelProvider.Factory = holder.factory
      viewModel<MultipleScanningUseCaseViewModel>(factory = factory)
    }
    is SingleScanningMode -> {
      val factory: ViewModelProvider.Factory = holder.factory
      viewModel<SingleScanningUseCaseViewModel>(factory = factory)
    }
    is FindAndPickScanningMode -> {
      val factory: ViewModelProvider.Factory = holder.factory
      viewModel<FindAndPickUseCaseViewModel>(factory = factory)
    }
  }
  return model
}
