/*
 * Pushes one combined flag to the controller: it is enabled only when enabledState is true and
 * suppressedState is false, and nothing happens while no controller is stored.
 */
package app.scan.document

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.gallero.sdk.document.DocumentAutoSnappingController

internal suspend fun syncAutoSnappingEnabledState(
    controllerState: MutableState<DocumentAutoSnappingController?>,
    enabledState: State<Boolean>,
    suppressedState: State<Boolean>,
) {
    controllerState.value?.setEnabled(
        enabledState.value && !suppressedState.value,
    )
}
