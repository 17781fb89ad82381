package app.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateToWithDecay
import androidx.compose.foundation.gestures.snapTo

/**
 * The anchored state behind a sheet: the value it rests at, its offset and its moves between
 * anchors, over the foundation's AnchoredDraggableState (whose anchors the sheet's layout sets).
 * A drag settles on the next anchor once it passes half the distance or is flung faster than
 * [VELOCITY_THRESHOLD] pixels a second.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class AnchoredSheetState<T>(
    initialValue: T,
    animationSpec: AnimationSpec<Float>,
    confirmValueChange: (T) -> Boolean,
) {
    val draggableState: AnchoredDraggableState<T> =
        AnchoredDraggableState(
            initialValue = initialValue,
            positionalThreshold = { distance -> distance * 0.5f },
            velocityThreshold = { VELOCITY_THRESHOLD },
            snapAnimationSpec = animationSpec,
            decayAnimationSpec = exponentialDecay(),
            confirmValueChange = confirmValueChange,
        )

    val currentValue: T
        get() = draggableState.currentValue

    val offset: Float
        get() = draggableState.offset

    val isAnimationRunning: Boolean
        get() = draggableState.isAnimationRunning

    val lastVelocity: Float
        get() = draggableState.lastVelocity

    fun hasAnchorForValue(value: T): Boolean = draggableState.anchors.hasAnchorFor(value)

    suspend fun animateTo(targetValue: T, velocity: Float = lastVelocity) {
        draggableState.animateToWithDecay(targetValue, velocity)
    }

    suspend fun snapTo(targetValue: T) {
        draggableState.snapTo(targetValue)
    }

    private companion object {
        const val VELOCITY_THRESHOLD = 500f
    }
}
