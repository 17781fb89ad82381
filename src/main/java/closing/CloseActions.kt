package closing

import app.detection.DetectedItem

/** The MRZ screen's close reasons, handled by its Activity. */
object SnappingTimeoutCloseAction : DetectedItem

object CancelledCloseAction : DetectedItem

object CancelScanningLicenseInvalidCloseAction : DetectedItem

object NotInitializedCloseAction : DetectedItem

open class ErrorCloseAction(val error: Throwable? = null) : DetectedItem

/** A screen's terminate condition. */
interface SdkUiBuilderMarker
