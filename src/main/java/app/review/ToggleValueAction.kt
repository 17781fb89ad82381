package app.review

import V0.s0_2

class ToggleValueAction(
    private val state: s0_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Reads and then writes the state, so two calls restore the original value.
        state.value = !state.value
    }
}
