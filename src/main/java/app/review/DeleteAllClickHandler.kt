/*
 * Closes the popup menu, then reports a DeleteAll action to the supplied callback.
 */
package app.review

import androidx.compose.runtime.MutableState

internal class DeleteAllClickHandler(
    private val expanded: MutableState<Boolean>,
    public val onUiAction: (ReviewUiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Collapsing first hides the menu before the action is handled.
        expanded.value = false
        onUiAction(ReviewUiAction.DeleteAll)
    }
}
