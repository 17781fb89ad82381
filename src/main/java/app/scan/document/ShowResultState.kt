/*
 * Snap animation state: the preview image shown, plus the captured page.
 */
package app.scan.document

import io.gallero.sdk.docprocessing.Page

data class ShowResultState(val previewBitmap: PreviewBitmap, val page: Page) : ScanState() {
    override fun toString() = "ShowResult(previewBitmap=$previewBitmap, page=$page)"
}
