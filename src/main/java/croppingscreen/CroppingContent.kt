/*
 * Hosts the cropping screen and connects it to the document scanner's host view model. Refresh
 * events from the host finish the screen. Navigation events are translated into DetectedItem
 * results, and back presses from both the system and the screen go to the host's goBack.
 */
package croppingscreen

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.crop.CroppingScreen
import app.crop.CroppingViewModel
import app.docscanner.DismissAction
import app.docscanner.DocScannerHostViewModel
import app.docscanner.ShowErrorEvent
import camera.DetectedItem
import common.CancelDueException
import common.UserCancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import viewmodel.holder.injector

/**
 * The standalone cropping screen over its host view model: it shows the page's [CroppingScreen],
 * finishes through [finishCallback] when the crop ends, and reports an error or a dismissal
 * through [croppingResultCallback].
 */
@Composable
fun CroppingContent(
    modifier: Modifier = Modifier,
    croppingResultCallback: (DetectedItem) -> Unit,
    finishCallback: () -> Unit,
    viewModel: DocScannerHostViewModel,
) {
    val factoryInjector = injector.current
    // Remembered so that recomposition reuses the factory; the empty Bundle gives it no arguments.
    val factory = remember { factoryInjector.create(Bundle()) }
    // viewModel returns the CroppingViewModel already held by the current owner and uses the
    // factory only to create the first one.
    val croppingViewModel: CroppingViewModel = viewModel(factory = factory)

    // Keyed on the host view model, so both collectors are cancelled and restarted if it changes,
    // and they stop when the composable leaves composition.
    LaunchedEffect(viewModel) {
        // Any refresh event finishes the screen; the event's value is not read.
        viewModel.refreshEvents.onEach { finishCallback() }.launchIn(this)
        viewModel.navigationEvents.onEach { event ->
            when (event) {
                is ShowErrorEvent -> croppingResultCallback(CancelDueException(event.error))
                // A dismissal becomes a UserCancel result, and an error event becomes
                // CancelDueException carrying the error text.
                DismissAction -> croppingResultCallback(UserCancel)
            }
        }.launchIn(this)
    }

    // System back goes through the host view model, the same path as the screen's own back action.
    BackHandler { viewModel.goBack() }

    CroppingScreen(
        modifier = modifier,
        viewModel = croppingViewModel,
        onBack = viewModel::goBack,
    )
}
