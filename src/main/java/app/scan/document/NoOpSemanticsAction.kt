/*
 * A semantics block that sets no properties on its receiver.
 */
package app.scan.document

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

val noOpSemantics: SemanticsPropertyReceiver.() -> Unit = { }
