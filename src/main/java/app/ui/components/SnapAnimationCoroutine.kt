package app.ui.components

/**
 * Suspends, so callers must run it from a coroutine scope.
 */
private suspend fun snapAnimation(state: AnchoredSheetState, target: Float) {
    state.snapTo(target)
}
