package app.scan.document

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

/**
 * Sets the text as the content description first, then the button role; empty text is passed
 * unchanged.
 */
fun applySemantics(text: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = text
    role = Role.Button
}
