/*
 * Lets a plain callback collapse the result sheet. It runs collapse in a new coroutine on the
 * given scope, so invoke returns at once without waiting for the collapse to finish.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.ui.components.SheetState as ResultSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchActionCoroutine(
    private val scope: CoroutineScope,
    private val sheetState: ResultSheetState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            sheetState.collapse()
        }
    }
}
