package flow

import camera.DetectedItem

/** Why a scanner screen closes; the screen's Activity ends itself accordingly. */
sealed interface CloseReason

data object SnappingTimeout : CloseReason

data object UserCancelled : CloseReason

data object LicenseInvalid : CloseReason

data object Stopped : CloseReason

/** The screen was dismissed by the item its view reported. */
data class Dismissed(val item: DetectedItem) : CloseReason
