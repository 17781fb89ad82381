package app.fennonex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.checkscan.FennoNexViewInternal
import app.checkscan.FennoNexViewModel
import app.injection.viewmodel.FennoNexComponent
import di.DaggerScannerComponentDependencies
import app.scanner.di.CheckScreenFactory
import viewmodel.holder.ViewModelHolder
import app.detection.DetectedItem
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import io.gallero.sdk.ui_v2.check.configuration.LocalCheckNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * FennoNexView is a Composable that displays the check scanner UI.
 *
 * Each scanning result of the view model is reported to the callback [uiResult].
 *
 * @param modifier Optional Modifier for styling or layout adjustments
 * @param configuration Configuration for the scanner screen
 * @param introVisible Indicates whether the intro is visible
 * @param uiResult: A callback that returns the [FennoNexUiResult] that has been detected.
 * @param itemDetected Action is performed when an item is detected
 */
@Composable
public fun FennoNexView(
  modifier: Modifier = Modifier,
  configuration: FennoNexScreenConfiguration,
  introVisible: Boolean = true,
  uiResult: (FennoNexUiResult) -> Unit = {},
  itemDetected: (DetectedItem) -> Unit = {},
) {
  val context = LocalContext.current
  // Keyless remember builds this once for the composition's lifetime. The application context
  // avoids holding the Activity.
  val componentDependencies = remember {
    DaggerScannerComponentDependencies.builder()
      .component(GalleroSdkFacade(context.applicationContext).component!!)
      .build()
  }
  val viewModelHolder = remember {
    ViewModelHolder()
  }
  val config = LocalCheckNativeConfiguration.current
  // Injection fills viewModelHolder.factory, which injectViewModel reads next. This is built once,
  // so later configuration arguments are not applied.
  val holder = remember {
    FennoNexComponent.builder()
      .dependencies(componentDependencies)
      .checkModule(CheckScreenFactory(configuration, config))
      .build()
      .also { it.injectViewModel(viewModelHolder) }
  }

  // Must run after the component above has injected the holder.
  val viewModel = injectViewModel(configuration, viewModelHolder)

  // Keyed on Unit, so collection starts once, keeps the uiResult from first composition, and is
  // cancelled when the view leaves composition.
  LaunchedEffect(Unit) {
    viewModel.resultEvents.onEach {
      uiResult(
        FennoNexUiResult(
          it.status,
          it.croppedImage,
          it.check,
        )
      )
    }.launchIn(this)
  }

  LaunchedEffect(Unit) {
    viewModel.snapEvents.onEach {
      itemDetected(it)
    }.launchIn(this)
  }

  FennoNexViewInternal(modifier, introVisible, itemDetected, viewModel)
}

@Composable
internal fun injectViewModel(
  configuration: FennoNexScreenConfiguration,
  viewModelHolder: ViewModelHolder,
): FennoNexViewModel {
  val factory = viewModelHolder.factory
  // Throws IllegalStateException when the composition has no store owner.
  val viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  // The view model is scoped to the store owner. The factory is only used when no instance exists
  // yet.
  return viewModel(
    modelClass = FennoNexViewModel::class,
    viewModelStoreOwner = viewModelStoreOwner,
    factory = factory,
    extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
      (viewModelStoreOwner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
    } else {
      // Owners without default extras get an empty set.
      CreationExtras.Empty
    }
  )
}
