/*
 * Singleton close callback that ignores every DetectedItem passed to it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import scannerflow.CloseReason as DetectedItem

object NoOpConsumer : (DetectedItem) -> Unit {
    override fun invoke(p1: DetectedItem) {
    }
}
