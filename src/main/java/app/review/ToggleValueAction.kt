/*
 * Click callback that flips the shared Boolean state each time it is invoked.
 */
package app.review

import androidx.compose.runtime.MutableState

class ToggleValueAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
