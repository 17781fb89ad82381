/*
 * Supplies the bottom-sheet content for a column scope, choosing the sheet by the view model's
 * runtime type. Multiple-scanning models get MultipleBarcodesBottomSheet, and find-and-pick models
 * get FindAndPickBottomSheet. Each sheet is fed from the model's flows, sends user actions to
 * model methods, and collapses the sheet state when scanning starts. buc is cast to the mode
 * matching the model, so the two must agree, or the cast throws ClassCastException. Any other
 * model type yields no content.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.ColumnScope as ScanbotScaffoldScope
import app.ui.components.SheetState

class ScaffoldContent(
    private val model: BaseBarcodeViewModel,
    private val buc: BarcodeUseCase,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) : @Composable (ScanbotScaffoldScope) -> Unit {

    @Composable
    override fun invoke(scaffoldScope: ScanbotScaffoldScope) {
        scaffoldScope.renderContent()
    }

    /**
     * weight(1f) is only available on a ColumnScope receiver, which is why this renders as an
     * extension on that scope.
     */
    @Composable
    private fun ScanbotScaffoldScope.renderContent() {
        if (model is MultipleScanningUseCaseViewModel) {
            // collectAsState().value reads the current value and subscribes this composition, so
            // any emission from these flows recomposes the whole sheet call.
            MultipleBarcodesBottomSheet(
                modifier = Modifier.fillMaxWidth().weight(1f),
                config = buc as MultipleScanningMode,
                items = model.barcodes.collectAsState().value,
                selectedCount = model.count.collectAsState().value.toInt(),
                isBottomBarScrolling = model.isLoading.collectAsState().value,
                isNavBarScrolling = model.submitEnabled.collectAsState().value,
                onStartScanning = {
                    coroutineScope.launch {
                        // The collapse runs in a coroutine launched from the supplied scope,
                        // because the click callback is not itself a coroutine.
                        sheetState.collapse()
                    }
                },
                onClearClick = model::onClearClick,
                onSubmitClick = model::onSubmitClick,
                onItemDelete = model::onItemDelete,
                onCounterPlus = model::onCounterPlus,
                onCounterMinus = model::onCounterMinus,
                onCounterManual = model::onCounterManual,
            )
        } else if (model is FindAndPickUseCaseViewModel) {
            // Here the State objects themselves are passed rather than their values, so each value
            // is read inside the sheet, where it is used.
            FindAndPickBottomSheet(
                modifier = Modifier.fillMaxWidth().weight(1f),
                config = buc as FindAndPickScanningMode,
                items = model.barcodes.collectAsState(),
                count = model.count.collectAsState(),
                submitButtonEnabled = model.submitButtonEnabled.collectAsState(),
                requestedCount = model.requestedCount.collectAsState(),
                onResetClick = model::onResetClick,
                onSubmitClick = model::onSubmitClick,
                onStartScanning = {
                    coroutineScope.launch {
                        // Starting to scan collapses the sheet.
                        sheetState.collapse()
                    }
                },
                onItemReset = model::onItemReset,
                onCounterPlus = model::onCounterPlus,
                onCounterMinus = model::onCounterMinus,
                onCounterManual = model::onCounterManual
            )
        }
    }
}
