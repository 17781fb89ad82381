package common

import camera.DetectedItem

/** The document scanning flow's and the cropping screen's close reasons, handled by their Activities. */
object SnappingTimeout : DetectedItem

object UserCancel : DetectedItem

object CancelLicenseInvalid : DetectedItem

object CancelPageRemove : DetectedItem

/** The screen ended on an error; [e] is its message. */
class CancelDueException(val e: String) : DetectedItem
