/*
 * Turns the dialog-state flow into a Boolean flow that is true for any dialog other than None.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits true as long as a dialog is open.
 */
internal class DialogOpenFlow(
        private val upstream: Flow<FindAndPickDialog>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream value without dropping repeats, so two dialogs in a row yield
        // true twice.
        upstream.collect { dialog ->
            collector.emit(dialog != None)
        }
    }
}
