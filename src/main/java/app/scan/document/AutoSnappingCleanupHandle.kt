/*
 * Serves as a Compose effect's disposal result: on dispose, it detaches whichever auto-snapping
 * controller controllerState holds at that moment, and does nothing when it is null.
 */
package app.scan.document

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import io.gallero.sdk.document.DocumentAutoSnappingController

internal class AutoSnappingCleanupHandle(
    private val controllerState: MutableState<DocumentAutoSnappingController?>,
) : DisposableEffectResult {
    override fun dispose() {
        controllerState.value?.detach()
    }
}
