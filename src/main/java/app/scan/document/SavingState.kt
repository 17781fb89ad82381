/*
 * Capture state holding a fresh or imported bitmap, plus its orientation, source, and whether to
 * analyze it after scan.
 */
package app.scan.document

import android.graphics.Bitmap

data class SavingState(
    val bitmap: Bitmap,
    val analyzeDocumentQualityAfterScan: Boolean,
    val imageOrientation: Int,
    val imageSource: io.gallero.page.PageImageSource
) : ScanState() {
    override fun toString() = "Saving(bitmap=$bitmap, analyzeDocumentQualityAfterScan=$analyzeDocumentQualityAfterScan, imageOrientation=$imageOrientation, imageSource=$imageSource)"
}
