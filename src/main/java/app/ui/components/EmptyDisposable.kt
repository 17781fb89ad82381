/*
 * A disposal result that does nothing, for effects with nothing to undo.
 */
package app.ui.components

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {

    }
}
