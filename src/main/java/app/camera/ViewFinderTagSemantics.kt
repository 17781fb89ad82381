/*
 * Marks the semantics node it is applied to with the test tag VIEW_FINDER, so UI tests can find
 * it.
 */
package app.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class ViewFinderTagSemantics : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    val composeV22 = receiver
    composeV22.testTag = "VIEW_FINDER"
  }
}
