/*
 * Marks the semantics node it is applied to with the test tag BOTTOM_SLOT_VIEW_FINDER, so UI tests
 * can find it.
 */
package app.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class BottomSlotTagSemantics : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    val composeV21 = receiver
    composeV21.testTag = "BOTTOM_SLOT_VIEW_FINDER"
  }
}
