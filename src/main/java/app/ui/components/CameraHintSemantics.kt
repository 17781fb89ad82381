package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object CameraHintSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Passed to Modifier.semantics; invoke only forwards to semantics.
     */
    override fun invoke(p1: SemanticsPropertyReceiver) {
        semantics(p1)
    }

    // Sets no semantics properties of its own
    fun semantics(receiver: SemanticsPropertyReceiver) {
    }
}
