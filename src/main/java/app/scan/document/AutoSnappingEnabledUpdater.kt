/*
 * Applies the same rule as syncAutoSnappingEnabledState, so enabled true with suppressed true
 * gives setEnabled(false) and a null controller is skipped.
 */
package app.scan.document

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.gallero.sdk.document.DocumentAutoSnappingController

internal suspend fun AutoSnappingEnabledUpdater(
    controllerState: MutableState<DocumentAutoSnappingController?>,
    enabledState: State<Boolean>,
    suppressedState: State<Boolean>,
) {
    // Reads the state once so the null check and the call act on the same controller instance.
    val controller = controllerState.value
    if (controller != null) {
        controller.setEnabled(enabledState.value && !suppressedState.value)
    }
}
