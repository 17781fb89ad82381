/*
 * Builds a semantics block that labels a node with the given description and marks it as a button
 * for accessibility services.
 */
package app.scan.document

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

internal fun IntroIconSemantics(description: String): SemanticsPropertyReceiver.() -> Unit =
    {
        contentDescription = description
        role = Role.Button
    }
