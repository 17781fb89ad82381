/*
 * Builds a DisposableEffect body that does nothing on entry and returns a cleanup handle, which
 * reads controllerState only at disposal, so a controller stored later still gets detached.
 */
package app.scan.document

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import io.gallero.sdk.document.DocumentAutoSnappingController

internal fun AutoSnappingDisposableEffect(
    controllerState: MutableState<DocumentAutoSnappingController?>,
): DisposableEffectScope.() -> DisposableEffectResult =
    {
        AutoSnappingCleanupHandle(controllerState)
    }
