package app.events

import camera.DetectedItem

/** The user asked to leave the scanning (back or cancel) while nothing else was open. */
data object CaptureEvent : DetectedItem
