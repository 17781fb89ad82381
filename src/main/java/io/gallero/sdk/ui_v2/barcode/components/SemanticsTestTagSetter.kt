package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Sets the test tag on the semantics for the barcode list in the Find and Pick bottom sheet.
 */
object SemanticsTestTagSetter : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The tag is a fixed literal, so any lookup by tag must use exactly this spelling.
        semantics.testTag = "SHEET_BARCODE_ITEM_LIST"
    }
}
