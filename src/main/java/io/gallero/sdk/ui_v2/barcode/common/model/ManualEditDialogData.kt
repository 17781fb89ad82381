package io.gallero.sdk.ui_v2.barcode.common.model

/**
 * The count dialog's item: its uuid, the count it opens with and the highest count it accepts.
 */
data class ManualEditDialogData(
    val uuid: String,
    val count: Int,
    val maxCount: Int = Int.MAX_VALUE,
)
