/*
 * Records each tagged element's root-relative position and size in the zoom scope's pages, keyed
 * by pageId. The entry is cleared when the effect starts, rewritten on every global position
 * change, and removed by ZoomRegistrationDisposable on disposal.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * The default is a factory that throws, so any read without a provider fails with
 * IllegalStateException.
 */
val LocalZoomScope = staticCompositionLocalOf(ZoomScopeMissing.instance)

@Composable
fun Modifier.sharedZoomImage(pageId: String): Modifier {
    val scope = LocalZoomScope.current

    DisposableEffect(scope, pageId) {
        // The effect restarts when scope or pageId change, and the previous disposal removes the
        // old entry.
        scope.pages.remove(pageId)
        ZoomRegistrationDisposable(scope, pageId)
    }

    return this.then(
        Modifier.onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInRoot()
            scope.pages[pageId] = Offset(bounds.left, bounds.top) to
                    Size(bounds.width, bounds.height)
        }
    )
}
