package app.scan.document

import android.graphics.Bitmap
import io.gallero.sdk.docprocessing.Page

/** Scanning is not running: nothing is detected until the screen re-evaluates its limit and guidance. */
data object Idle : ScanState()

/** Waiting out the configured initial scan delay. */
data class InitialDelay(val hideFinder: Boolean) : ScanState()

/** The first detection, with the user guidance shown. */
data class UserGuidance(val hideFinder: Boolean) : ScanState()

/** Live document detection. */
data object Detecting : ScanState()

/** A picture is being taken. */
data object Processing : ScanState()

/** A new page waits for its quality analysis. */
data class PageCaptured(val page: Page) : ScanState()

/** A new page is stored in the flow. */
data class PagePreview(val page: Page) : ScanState()

/** A licence check refused the step. */
data object LicenseError : ScanState()

/** The document holds as many pages as the flow allows. */
data object LimitReached : ScanState()

/** The snapped page's preview image with the orientation it is shown in. */
data class PreviewBitmap(val bitmap: Bitmap, val imageOrientation: Int)
