package scannerflow

/**
 * Why a barcode scanner screen ends without a scanning result; the screen's Activity picks its
 * result for each (a snapping timeout and an invalid licence have their own, every other reason
 * ends as a plain cancel).
 */
sealed interface CloseReason

/** The auto-cancel timeout ran out before anything was scanned. */
data object BarcodeSnappingTimeout : CloseReason

/** The user cancelled the scan. */
data object ScanCancelled : CloseReason

/** The licence does not allow barcode scanning. */
data object LicenseInvalid : CloseReason

/** The screen was closed (by the back button or from outside). */
data object Closed : CloseReason

/** The screen ended after a barcode was scanned. */
class BarcodeScanned : CloseReason
