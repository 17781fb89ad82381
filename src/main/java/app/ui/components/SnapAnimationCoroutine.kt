/*
 * Holds a suspend helper that jumps an anchored sheet's state straight to a target.
 */
package app.ui.components

private suspend fun snapAnimation(state: AnchoredSheetState<Float>, target: Float) {
    state.snapTo(target)
}
