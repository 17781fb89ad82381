package app.scan.document

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Leaves the receiver unchanged; nothing is cleared here.
 */
val clearSemantics: SemanticsPropertyReceiver.() -> Unit = {
}
