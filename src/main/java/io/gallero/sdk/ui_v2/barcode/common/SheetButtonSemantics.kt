/*
 * A stateless semantics block that sets the node's test tag to SHEET_BUTTON, so UI tests can
 * locate the sheet button by that tag.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

@Suppress("FunctionName")
object SheetButtonSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applySheetSemantics(semantics)
    }

    private fun applySheetSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "SHEET_BUTTON"

    }
}
