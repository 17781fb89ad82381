package io.gallero.sdk.ui_v2.barcode.components

import M1.y_2

/**
 * Sets the test tag on the semantics for the barcode list in the Find and Pick bottom sheet.
 */
object SemanticsTestTagSetter : Function1<y_2, Unit> {
    override fun invoke(semantics: y_2) {
        // The tag is a fixed literal, so any lookup by tag must use exactly this spelling.
        M1.v.l0(semantics, "SHEET_BARCODE_ITEM_LIST")
    }
}
