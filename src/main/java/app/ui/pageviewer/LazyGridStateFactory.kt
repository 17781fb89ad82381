/*
 * Builds a new grid state when rememberSaveable has nothing restored.
 */
package app.ui.pageviewer

import androidx.compose.foundation.lazy.grid.LazyGridState

internal object LazyGridStateFactory: () -> LazyGridState {

    override fun invoke(): LazyGridState {
        return LazyGridState()
    }
}
