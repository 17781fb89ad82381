package app.review

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.semantics

import app.theme.alphaDimIf
import app.ui.compose.resolveText

class AnimatedTopBarMoreContent(
    private val viewModel: ReviewViewModel,
    private val iconState: MutableIntState,
    private val expandedState: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Any non-null session value counts as busy, and that single flag drives both the alpha
        // modifier and the button's enabled state.
        val busy =
            viewModel.sessionState.collectAsState(null).value != null
        val moreActionText =
            viewModel
                .configuration
                .topBarMoreButton
                .accessibilityDescription
                .resolveText()
        // Callbacks are remembered between recompositions
        val onPositioned = remember { CoordinatesIntSetter(iconState) }
        val iconSizeModifier = Modifier.onGloballyPositioned(onPositioned)
        val visibleAlpha = iconSizeModifier.alphaDimIf(busy)
        // This one is also rebuilt when the text changes, because ContentDescriptionSemantics
        // fixes its text at construction.
        val applySemantics = remember(moreActionText) { ContentDescriptionSemantics(moreActionText) }
        val iconSemanticModifier = visibleAlpha.semantics(properties = applySemantics)
        // Uses the same busy flag as the alpha modifier, so both change together.
        val enabled = !busy
        // One stored instance stays correct because ToggleValueAction reads expandedState on every
        // call.
        val onClick = remember { ToggleValueAction(expandedState) }
        IconButton(
            onClick,
            iconSemanticModifier,
            enabled,
        ) {
            TopBarMoreIconContent(viewModel).Content()
        }
    }
}
