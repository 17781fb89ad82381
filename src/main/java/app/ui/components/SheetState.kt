/*
 * Wraps an AnchoredSheetState<SheetValue> behind a smaller API: read-only views of the current
 * value, offset and animation status, plus suspend calls that animate or snap the sheet. show,
 * hide and isVisible are aliases of expand, collapse and isExpanded. The companion saver stores
 * only the current SheetValue and rebuilds a new SheetState from it.
 */
package app.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.SwipeableDefaults

public class SheetState(
    initialValue: SheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmValueChange: (SheetValue) -> Boolean = { true },
) {
    // Every public member delegates to this wrapped state, so the two can never disagree.
    internal val state: AnchoredSheetState<SheetValue> =
        AnchoredSheetState(
            initialValue = initialValue,
            animationSpec = animationSpec,
            confirmValueChange = confirmValueChange,
        )

    public val currentValue: SheetValue
        get() = state.currentValue

    public val isExpanded: Boolean
        get() = state.currentValue == SheetValue.Expanded

    public val isCollapsed: Boolean
        get() = state.currentValue == SheetValue.Collapsed

    public val offset: Float
        get() = state.offset

    public val isAnimationRunning: Boolean
        get() = state.isAnimationRunning

    // By default the animation keeps the velocity of the last drag, so a fling continues smoothly.
    public suspend fun animateTo(
        targetValue: SheetValue,
        velocity: Float = state.lastVelocity,
    ) {
        state.animateTo(targetValue, velocity)
    }

    // Jumps straight to the target without animating.
    public suspend fun snapTo(targetValue: SheetValue) {
        state.snapTo(targetValue)
    }

    // Falls back to the collapsed state when there is no expanded anchor.
    public suspend fun expand() {
        state.animateTo(
            if (!state.hasAnchorForValue(SheetValue.Expanded)) SheetValue.Collapsed else SheetValue.Expanded,
        )
    }

    public suspend fun collapse() {
        state.animateTo(SheetValue.Collapsed)
    }

    /** A sheet that shows no peek while collapsed is visible only expanded. */
    public val isVisible: Boolean
        get() = isExpanded

    public suspend fun show() {
        expand()
    }

    public suspend fun hide() {
        collapse()
    }

    public companion object {
        /**
         * Only the current value is saved, so offset and any animation in progress are lost on
         * restore. The animation spec and confirm callback must be passed again to rebuild the
         * state.
         */
        public fun saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (SheetValue) -> Boolean,
        ): androidx.compose.runtime.saveable.Saver<SheetState, *> =
            androidx.compose.runtime.saveable.Saver(
                save = { sheetState -> sheetState.state.currentValue },
                restore = { restoredValue ->
                    SheetState(
                        initialValue = restoredValue,
                        animationSpec = animationSpec,
                        confirmValueChange = confirmStateChange,
                    )
                },
            )
    }
}
