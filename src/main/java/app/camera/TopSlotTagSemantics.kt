/*
 * Marks the semantics node it is applied to with the test tag TOP_SLOT_VIEW_FINDER, so UI tests
 * can find it.
 */
package app.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class TopSlotTagSemantics : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    val composeV2 = receiver
    composeV2.testTag = "TOP_SLOT_VIEW_FINDER"
  }
}
