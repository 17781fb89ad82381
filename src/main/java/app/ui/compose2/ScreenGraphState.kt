/*
 * Sealed outcome of a screen graph: either a list of compose graph nodes or empty.
 */
package app.ui.compose2

import app.ui.compose.graph.ComposeGraphNode

sealed class ScreenGraphState {
    data class ScreenGraphNodes(
        val children: List<ComposeGraphNode>
    ) : ScreenGraphState()

    object ScreenGraphEmpty : ScreenGraphState()
}
