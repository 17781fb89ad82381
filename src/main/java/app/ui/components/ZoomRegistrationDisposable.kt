/*
 * Removes a page's entry from the zoom scope's pages when its effect is disposed.
 */
package app.ui.components

import androidx.compose.runtime.DisposableEffectResult

class ZoomRegistrationDisposable(
    private val scope: ZoomScope,
    private val pageId: String
) : DisposableEffectResult {
    override fun dispose() {
        scope.pages.remove(pageId)
    }
}
